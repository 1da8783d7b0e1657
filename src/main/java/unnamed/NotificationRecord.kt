package unnamed

/** One row of the notifications table as DaoQueryFunction kinds 26/28 read it (by uuid / by message_id). */
class NotificationRecord(
    uuid: String,
    messageId: String?,
    isShown: Int,
    deliveryTimestamp: Long?,
    lifetimeDays: Int?,
    pushMessageJson: String?,
)
