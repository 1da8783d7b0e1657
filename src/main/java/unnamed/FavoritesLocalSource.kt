package unnamed

import com.priravik.core.database.room.FavoriteDao

/** The stored favourite addresses (SP id 128) over the app database's FavoriteDao. */
class FavoritesLocalSource(val dao: FavoriteDao)
