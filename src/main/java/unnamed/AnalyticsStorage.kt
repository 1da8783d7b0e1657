package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

/** Reads and writes the app's DataStore preferences by typed key. */
class AnalyticsStorage(val dataStore: DataStore<Preferences>) {
    // DataStore keys are equal by name; the stored value keeps its own type.
    @Suppress("UNCHECKED_CAST")
    private fun <T> keyOf(key: PreferenceKey<T>) = stringPreferencesKey(key.name) as Preferences.Key<T & Any>

    suspend fun <T> read(key: PreferenceKey<T>, default: T): T = dataStore.data.first()[keyOf(key)] ?: default

    suspend fun <T> write(key: PreferenceKey<T>, value: T & Any) {
        dataStore.edit { it[keyOf(key)] = value }
    }

    /** AuthStorage's name for [write] (the secure session store). */
    suspend fun <T> put(key: PreferenceKey<T>, value: T & Any) = write(key, value)
}
