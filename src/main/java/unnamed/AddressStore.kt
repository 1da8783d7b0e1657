/*
 * Written for AddressRepository, as its lines imply; nothing in the tree held them: the
 * stored stops, places and search results its DAOs read and write (tables of AppDatabase), the stop
 * it hands out, the source that holds the database, and runInDatabase.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.withTransaction
import com.priravik.core.database.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A stored stop (AddressDao). */
@Entity(tableName = "stops")
data class StopRecord(
    @PrimaryKey val id: String,
    val name: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
    val position: Int,
)

/** A stop as AddressRepository hands it out and takes it in. */
data class TripCopy(
    val id: String,
    val name: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
    val position: Int,
)

fun StopRecord.map(): TripCopy = TripCopy(id, name, address, latitude, longitude, position)

/** A stored place (PlaceDao). */
@Entity(tableName = "places")
data class Place(
    @PrimaryKey val id: Long,
    val name: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
)

/** A stored search result: the result's JSON under its query (SearchResultDao). */
@Entity(tableName = "search_results")
data class SearchResultRecord(
    @PrimaryKey @ColumnInfo(name = "search_query") val key: String,
    @ColumnInfo(name = "result_json") val value: String?,
)

/** The database AddressRepository reads and writes. */
class AddressDataSource(val database: AppDatabase)

/**
 * Runs [block] over [database] off the main thread; with [inTransaction] (the saves) inside one
 * transaction. The loads pass readOnly true and run outside a transaction.
 */
suspend fun <R> runInDatabase(database: AppDatabase, readOnly: Boolean, inTransaction: Boolean, block: AppDatabase.() -> R): R =
    if (inTransaction) database.withTransaction { database.block() } else withContext(Dispatchers.IO) { database.block() }
