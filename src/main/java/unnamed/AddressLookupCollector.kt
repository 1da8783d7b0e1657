package unnamed

import androidx.datastore.preferences.core.Preferences as KeyedStore
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PreferenceKey as SectionId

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
                val found = (value as KeyedStore).get(keyOf(lock as SectionId<*>))
                collector.emit(found ?: holder)
            }
            else -> return
        }
    }


}

/** The stored preference's key, as AnalyticsStorage makes it from a PreferenceKey. */
private fun keyOf(key: SectionId<*>) = stringPreferencesKey(key.name)
