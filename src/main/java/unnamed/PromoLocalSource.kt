package unnamed

import com.priravik.core.database.room.MenuClickItemDao

/** SP id 224 (scoped), over the database's menu-click DAO: PromoRepository (223) takes it lazily and reads no member of it. */
class PromoLocalSource(dao: MenuClickItemDao)
