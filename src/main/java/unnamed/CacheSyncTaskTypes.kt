package unnamed

import androidx.sqlite.SQLiteConnection

/*
 * CacheSyncTask 2's names, in their plainest form: a DAO's store and its database (also the item
 * session's, SuspendTaskLambda2 2), and the two cleanup queries (Room DAO bodies; their SQL stands in no line).
 */
interface DaoStore {
    val database: androidx.room.RoomDatabase
}

/**
 * The cached trips trimmed before the cutoff (seconds), on the two trip tables the build keeps: 4 the stored details of
 * the joint trips created before it (first, while the trips still stand), 3 those joint trips (no line gives
 * the SQL; joint_trips is the one table of the build with a trip's time).
 */
class TripCleanupQuery(private val kind: Int, private val cutoff: Long) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val sql = if (kind == 4) "DELETE FROM trip_details WHERE order_id IN (SELECT id FROM joint_trips WHERE create_timestamp < ?)"
        else "DELETE FROM joint_trips WHERE create_timestamp < ?"
        connection.prepare(sql).use { statement ->
            statement.bindLong(1, cutoff)
            statement.step()
        }
    }
}
