/*
 * Holds one menu click record: its timestamp, its type and its city id.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "menu_clicks", primaryKeys = ["timestamp", "type"])
data class MenuClickItemRoomEntity(
    val timestamp: Long,
    val type: String,
    @ColumnInfo(name = "city_id")
    val cityId: Int
)
