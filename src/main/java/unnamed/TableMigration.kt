package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The last two schema steps, 23→24 (kind 0) and 24→25 (kind 1), SwitchingProvider ids 101-102.
 * As with SimpleMigration, the first commit holds no step's SQL.
 */
class TableMigration(startVersion: Int, endVersion: Int, val kind: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}
