package unnamed

import com.priravik.core.database.room.MenuClickItemDao

/** SP id 224 (scoped), over the database's menu-click DAO: PromoRepository (223) reads it. */
class PromoLocalSource(@JvmField val dao: MenuClickItemDao)
