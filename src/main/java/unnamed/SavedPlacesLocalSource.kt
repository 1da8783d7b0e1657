package unnamed

import com.priravik.core.database.room.MenuClickItemDao

/** SwitchingProvider id 343: the menu clicks table, read by SavedPlacesRepository (342). No caller reads a member of it. */
class SavedPlacesLocalSource(dao: MenuClickItemDao)
