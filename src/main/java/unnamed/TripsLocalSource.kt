package unnamed

import com.priravik.core.database.room.TripDetailsDao

/** The stored trip details (SP id 129) over the app database's TripDetailsDao: one JSON row per order id. */
class TripsLocalSource(val dao: TripDetailsDao) {

    /** OrderRepository's cached search and seen marks per trip kind and its trip by code; nothing sets it yet. */
    lateinit var searches: TripSearchDao

    suspend fun loadItem(kind: Any): Any? = searches.loadItem(kind)

    fun findByCode(code: String?): Trip? = searches.findByCode(code)

    fun markSeen(kind: Any, value: Any) = searches.markSeen(kind, value)

    /** The store whose database CacheSyncTask 2 trims the cached trips on; nothing sets it yet. */
    lateinit var store: DaoStore

    fun getTrackOrder(orderId: Long): TrackOrder? =
        dao.getById(orderId.toString())?.tripDetailsJson?.let { GsonHelper.gson.fromJson(it, TrackOrder::class.java) }

    /** Replaces the stored details of [details]' order. */
    fun save(details: TrackOrder) {
        dao.insertAll(listOf(TripDetailsRoomEntity(details.orderId.toString(), GsonHelper.gson.toJson(details))))
    }
}
