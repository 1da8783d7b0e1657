/*
 * Pairs an order id with its trip details, which are stored as optional JSON text.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "trip_details")
data class TripDetailsRoomEntity(
    @PrimaryKey
    @ColumnInfo(name = "order_id")
    val orderId: String,
    @ColumnInfo(name = "trip_details_json")
    val tripDetailsJson: String?,
)
