package unnamed

/** The else kind's key: AddressLookupCollector 6 reads it as the preference key. */
private typealias TaskScope = PreferenceKey<*>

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
            else -> source.collect(AddressLookupCollector(hs, first as TaskScope, second, 6))
        }
    }
}
