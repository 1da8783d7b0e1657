/*
 * Records a web socket event by its guid and timestamp.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "web_socket_events")
data class WebSocketEventRoomEntity(
    @PrimaryKey
    val guid: String,
    val timestamp: Long
)
