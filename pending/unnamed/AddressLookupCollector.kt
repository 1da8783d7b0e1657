package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector whose behaviour is selected by [type].
 */
@Suppress("UNCHECKED_CAST")
class AddressLookupCollector(
    val target: Any?,
    val lock: Any?,
    val holder: Any?,
    val type: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // What target, lock and holder hold depends on type; a mismatched constructor makes these
        // casts throw.
        when (type) {
            6 -> {
                val collector = target as FlowCollector<Any?>
                // Falls back to holder when the key is absent.
                val found = (value as KeyedStore).get(keyOf(lock as SectionId))
                collector.emit(found ?: holder)
            }
            else -> return
        }
    }


}
