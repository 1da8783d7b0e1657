package unnamed

import androidx.work.Logger

/** What AndroidUtils.migrateWorkDatabase needs: its log tag and the suffixes of the database's side files (moved with it). */
object WorkDatabaseMigration {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

    @JvmField
    val DATABASE_EXTRA_FILES = arrayOf("-journal", "-shm", "-wal")
}
