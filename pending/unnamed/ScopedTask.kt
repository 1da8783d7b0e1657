package unnamed

/**
 * Flow whose collection is chosen by [kind]: combining [source] with a second flow,
 * or collecting [source] (or the upstream it wraps) through an [AddressLookupCollector].
 */
class ScopedTask(
    val source: kotlinx.coroutines.flow.Flow<*>,
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : kotlinx.coroutines.flow.Flow<Any?> {
    /**
     * Kind fixes the types of first and second; a mismatch throws ClassCastException only once
     * collection starts.
     */
    override suspend fun collect(hs: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        when (kind) {
            0 -> combineFlows(
                hs,
                CombineStep(second as CombineTransform, null, 3),
                CombineArrayFactory,
                arrayOf(source, first as kotlinx.coroutines.flow.Flow<*>),
            )
            1 -> source.collect(AddressLookupCollector(hs, first as CoroutineDispatcher2, second as ListFactory, 4))
            2 -> {
                // Kind 2 skips source and collects the upstream it wraps; source must be a Flow3
                // or this cast throws.
                val upstream = (source as Flow3<Any?>).upstream
                upstream.collect(AddressLookupCollector(hs, first as List<*>, second as LookupHandler, 5))
            }
            else -> source.collect(AddressLookupCollector(hs, first as TaskScope, second, 6))
        }
    }
}
