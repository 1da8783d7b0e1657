package unnamed

/**
 * Only uuid is required; every other field may be null when absent.
 */
data class PushMessageEntity(
    val uuid: String,
    val messageId: String?,
    val deliveryTimestamp: Long?,
    val lifetimeDays: Int?,
    val pushMessageJson: String?
)
