package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One step of AppDatabase's schema chain (SwitchingProvider ids 79-100, kinds 10-29). The first
 * commit holds no step's SQL, so the step changes nothing; Room's schema check after migrating
 * refuses a database this leaves behind the entities.
 */
class SimpleMigration(startVersion: Int, endVersion: Int, val kind: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}
