package unnamed

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The two schema steps that take the Context (SwitchingProvider ids 82 and 85): kind 0 is 4→5,
 * kind 1 is 7→8. As with SimpleMigration, the first commit holds no step's SQL.
 */
class ContextMigration(val context: Context, val kind: Int) :
    Migration(if (kind == 0) 4 else 7, if (kind == 0) 5 else 8) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}
