package unnamed

import android.app.PendingIntent

/**
 * What the tracking notification shows for the current orders. TrackingService rebuilds the
 * notification only when these differ from the last shown, so it is a data class.
 * OrdersNotificationManager.buildNotification shows it.
 */
data class NotificationData(
    val title: String?,
    val text: String?,
    /** The car number, in the notification's badge. */
    val subText: String?,
    val carColor: String?,
    val tariffIds: List<Int>?,
    val progress: Float?,
    val contentIntent: PendingIntent?,
    val fullScreenIntent: PendingIntent?,
    val orderId: Long?,
    val status: String?,
    val confirmRequired: Boolean?,
    val autoConfirm: Boolean?,
    val confirmMessage: String?,
    val actions: ArrayList<NotificationAction>,
    val headsUp: HeadsUpText? = null,
)
