/*
 * Pairs a favorite's id with its JSON text; toString prints both fields, including a null JSON.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored favorite, kept as JSON under its [id].
 */
@Entity(tableName = "favorites")
data class FavoriteRoomEntity(@PrimaryKey val id: String, @ColumnInfo(name = "favorite_json") val favoriteJson: String?) {
    override fun toString(): String = "FavoriteRoomEntity(id=$id, favoriteJson=$favoriteJson)"
}
