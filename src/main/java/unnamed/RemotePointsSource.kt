/*
 * Moves points to and from the Room DAO, mapping code and tariffJson one to one between LocalPoint
 * and TariffRoomEntity, and runs each DAO call on Dispatchers.IO.
 */
package unnamed

import com.priravik.core.database.room.TariffDao as TripSourceHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemotePointsSource(val dataSource: TripSourceHolder) {

    suspend fun fetchPoints(): List<LocalPoint>? {
        val roomPoints: List<TariffRoomEntity>? =
            withContext(Dispatchers.IO) { dataSource.getAll() }
        // A null list from getAll stays null, and an empty list maps to an empty list.
        return roomPoints?.map { LocalPoint(it.code, it.tariffJson) }
    }

    /**
     * Returns whatever insertAll returns.
     */
    suspend fun savePoints(points: List<LocalPoint>): Any? {
        val roomPoints: List<TariffRoomEntity> =
            points.map { TariffRoomEntity(it.code, it.tariffJson) }
        return withContext(Dispatchers.IO) {
            dataSource.insertAll(roomPoints)
        }
    }
}
