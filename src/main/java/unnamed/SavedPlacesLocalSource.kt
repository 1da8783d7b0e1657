package unnamed

import com.priravik.core.database.room.WebSocketEventDao

/** SwitchingProvider id 343: the database's web-socket events table, read by SavedPlacesRepository (342). */
class SavedPlacesLocalSource(val dao: WebSocketEventDao) {
    /** The event with this guid stored after [since], if any. */
    fun findSince(since: Long, guid: String): WebSocketEventRoomEntity? = dao.findSince(since, guid)
}
