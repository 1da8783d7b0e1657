package unnamed

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

/** Makes a preferences DataStore in the file [produceFile] gives, running [migrations] before its first read. */
object PrefsStoreFactory {
    @JvmStatic
    fun create(migrations: List<DataMigration<Preferences>>, produceFile: () -> File): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(migrations = migrations, produceFile = produceFile)
}
