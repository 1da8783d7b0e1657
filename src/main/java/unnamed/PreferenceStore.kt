package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The app's preferences (SP id 34) over a DataStore. Reads come from a snapshot: loaded on first
 * read, then kept current by a collector on [scope] while no write of this store is under way. Writes change
 * the snapshot at once and reach the DataStore on [dispatcher].
 */
class PreferenceStore(
    val dataStore: DataStore<Preferences>,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
) : DeepLinkStore {

    @Volatile
    private var snapshot: Map<String, Any>? = null

    /** Writes not yet in the DataStore: while any is, the collector keeps the snapshot, which already holds them. */
    private val pendingWrites = java.util.concurrent.atomic.AtomicInteger()

    private val lock = Any()

    /** The latest preferences DataCollectorSuspendLambda 0 collects. */
    val latestData = java.util.concurrent.atomic.AtomicReference<Any?>()

    init {
        scope.launch(dispatcher) {
            dataStore.data.collect { synchronized(lock) { if (pendingWrites.get() == 0) snapshot = it.asMap().mapKeys { entry -> entry.key.name } } }
        }
    }

    override fun getValues(): Map<String, Any> =
        snapshot ?: runBlocking(dispatcher) { (DataCollectorSuspendLambda(this@PreferenceStore, 1).collectFlow() as Preferences).asMap().mapKeys { it.key.name } }.let { synchronized(lock) { snapshot ?: it.also { loaded -> snapshot = loaded } } }

    override fun getParams(): Map<String, Any> = values

    override fun getCache(): Map<String, Any> = values

    fun getBoolean(key: String, default: Boolean): Boolean = values[key] as? Boolean ?: default

    override fun putInt(key: PreferenceKey<Int>, value: Int) = put(key, value)

    override fun <T> put(key: PreferenceKey<T>, value: T) {
        if (value == null) return remove(key.name)
        // The first load runs before the lock is taken (getValues takes it too).
        values
        synchronized(lock) {
            snapshot = values + (key.name to value as Any)
            write { dataStore.edit { set(it, key.name, value) } }
        }
    }

    /** A text and a list under a plain name (SortCallback's encoded-key store); a list is kept as a ListKey's value. */
    fun put(name: String, value: String) = put(PreferenceKey(name), value)

    fun putList(name: String, values: List<String>) = put(ListKey(name), values)

    /** put under the name the start-up's profile handling saves by (SuspendStateDispatcher: PreferenceSaver). */
    fun <T> save(key: PreferenceKey<T>, value: T) = put(key, value)

    override fun remove(name: String) {
        // As in put, the first load runs before the lock is taken.
        values
        synchronized(lock) {
            snapshot = values - name
            write { dataStore.edit { prefs -> prefs.asMap().keys.filter { it.name == name }.forEach { prefs.remove(it) } } }
        }
    }

    private fun write(edit: suspend () -> Unit) {
        pendingWrites.incrementAndGet()
        scope.launch(dispatcher) {
            try {
                edit()
            } finally {
                pendingWrites.decrementAndGet()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun set(prefs: MutablePreferences, name: String, value: Any?) {
        when (value) {
            is Boolean -> prefs[booleanPreferencesKey(name)] = value
            is Int -> prefs[intPreferencesKey(name)] = value
            is Long -> prefs[longPreferencesKey(name)] = value
            is Float -> prefs[floatPreferencesKey(name)] = value
            is Double -> prefs[doublePreferencesKey(name)] = value
            is Set<*> -> prefs[stringSetPreferencesKey(name)] = value as Set<String>
            else -> prefs[stringPreferencesKey(name)] = value.toString()
        }
    }
}
