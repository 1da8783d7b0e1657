/*
 * ItemCollector that fans each call out to the collectors of a CollectorGroup, asking
 * source.collectors() for a new iterator per call and casting each element to ItemCollector.
 * setItems, start, stop and clear reach all of them in order, while tryConsume and tryHandle stop
 * at the first collector that returns true.
 */
package unnamed

class CompositeFlowCollector(val source: CollectorGroup) : ItemCollector {
    override fun setItems(items: List<Any?>) {
        val cursor = source.collectors()
        while (true) {
            val iterator = cursor
            // The loop ends once the cursor reports exhausted, so an empty group returns at once.
            if (iterator.exhausted) return
            (iterator.next() as ItemCollector).setItems(items)
        }
    }

    override suspend fun start(value: CollectorKey) {
        val iterator = source.collectors()
        while (iterator.hasNext()) {
            (iterator.next() as ItemCollector).start(value)
        }
    }

    // True as soon as one collector handles the call
    override suspend fun tryConsume(): Boolean {
        val iterator = source.collectors()
        var found: Any? = null
        while (iterator.hasNext()) {
            val collector = iterator.next()
            if ((collector as ItemCollector).tryConsume()) {
                found = collector
                break
            }
        }
        // With no collectors, or none returning true, the result is false; after a hit, later
        // collectors are not asked.
        return found != null
    }

    override suspend fun stop(value: CollectorKey) {
        val iterator = source.collectors()
        while (iterator.hasNext()) {
            (iterator.next() as ItemCollector).stop(value)
        }
    }

    // True as soon as one collector handles the call
    override suspend fun tryHandle(): Boolean {
        val iterator = source.collectors()
        var found: Any? = null
        while (iterator.hasNext()) {
            val collector = iterator.next()
            if ((collector as ItemCollector).tryHandle()) {
                found = collector
                break
            }
        }
        return found != null
    }

    override suspend fun clear() {
        val iterator = source.collectors()
        while (iterator.hasNext()) {
            (iterator.next() as ItemCollector).clear()
        }
    }
}
