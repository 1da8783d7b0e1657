package unnamed

class FlowMapCollector(private val stty: b43, private val mode: Int) : kotlinx.coroutines.flow.Flow<Any?> {

    /**
     * Collects upstream through a wrapped collector. Mode 0 uses variant 2, and any other mode
     * uses variant 4.
     */
    override suspend fun collect(collector: hs2) {
        when (mode) {
            0 -> stty.collect(TransformLambda(collector, 2))
            else -> stty.collect(TransformLambda(collector, 4))
        }
    }
}
