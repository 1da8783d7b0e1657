package unnamed

import com.priravik.core.database.room.WebSocketEventDao

/** SwitchingProvider id 343: the database's web-socket events table, read by SavedPlacesRepository (342). No caller reads a member of it. */
class SavedPlacesLocalSource(dao: WebSocketEventDao)
