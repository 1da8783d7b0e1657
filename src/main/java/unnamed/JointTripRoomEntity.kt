/*
 * Record of a joint trip: its id, an optional creation timestamp and trip JSON text.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "joint_trips")
data class JointTripRoomEntity(
    @PrimaryKey
    val id: String,
    @ColumnInfo(name = "create_timestamp")
    val createTimestamp: Long?,
    @ColumnInfo(name = "trip_json")
    val tripJson: String?,
)
