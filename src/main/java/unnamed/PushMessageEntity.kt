/*
 * Room row for the notifications table, keyed by uuid, storing a push message as JSON with its id,
 * delivery timestamp and lifetime in days, all of them nullable.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notifications")
data class PushMessageEntity(
    @PrimaryKey
    val uuid: String,
    @ColumnInfo(name = "message_id")
    val messageId: String?,
    @ColumnInfo(name = "delivery_timestamp")
    val deliveryTimestamp: Long?,
    @ColumnInfo(name = "lifetime_days")
    val lifetimeDays: Int?,
    @ColumnInfo(name = "push_message_json")
    val pushMessageJson: String?
)
