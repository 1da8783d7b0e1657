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

/**
 * Kinds 1 and 2's sources (nothing constructs those kinds), as their lines read them: AddressLookupCollector 4's
 * selection options (its source is CoroutineStartBlock's CoroutineDispatcher2; no member read), 5's point lookup (the
 * holder of the rider's PointUseCase, AddressLookupCollector 5's PointUseCaseProvider), and a flow that wraps its upstream.
 */
interface ListFactory {
    /** AddressLookupCollector 4's selection resolved from its source (no body stands anywhere). */
    suspend fun resolve(source: CoroutineDispatcher2, first: Boolean, second: Boolean): Any?
}

/** AddressLookupCollector 4's call: the options resolve the selection from the source. */
suspend fun resolveSelection(source: CoroutineDispatcher2, first: Boolean, second: Boolean, options: ListFactory): Any? =
    options.resolve(source, first, second)
typealias LookupHandler = PointUseCaseProvider
interface Flow3<T> : kotlinx.coroutines.flow.Flow<T> { val upstream: kotlinx.coroutines.flow.Flow<T> }
