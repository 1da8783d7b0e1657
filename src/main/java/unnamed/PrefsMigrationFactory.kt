package unnamed

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences

/** Moves every key of the SharedPreferences file [name] into a preferences DataStore, once. */
object PrefsMigrationFactory {
    @JvmStatic
    fun create(context: Context, name: String): DataMigration<Preferences> = SharedPreferencesMigration(context, name)
}
