package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * How often a push message (by its key) has come again, kept apart from its stored row, which
 * PushMessageRepository.saveMessage replaces on each save.
 */
@Entity(tableName = "push_retries")
data class PushRetryEntity(
    @PrimaryKey
    @ColumnInfo(name = "message_key")
    val messageKey: String,
    @ColumnInfo(name = "retry_count")
    val count: Int
)
