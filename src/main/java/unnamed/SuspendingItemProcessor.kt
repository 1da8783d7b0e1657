/*
 * Casts the provider's result to a set, keeps only RankedItem entries, sorts them with
 * RankComparator and processes each in turn; a non-set result throws ClassCastException.
 */
package unnamed

class SuspendingItemProcessor(private val itemsProvider: LocationSource) {
    suspend fun processAll() {
        (itemsProvider.get() as Set<*>).filterIsInstance<RankedItem>().sortedWith(RankComparator()).forEach { processableItem ->
            processableItem.process()
        }
    }
}
