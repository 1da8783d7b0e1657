/*
 * Holds wait-time notification settings mapped by Gson from matching JSON keys, and can derive a
 * copy with a different notification lead time.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class WaitTimeNotificationData(
    @SerializedName(value = "showNotificationBeforeArrival")
    val showNotificationBeforeArrival: Long,
    @SerializedName(value = "standardWaitingTime")
    val standardWaitingTime: Int,
    @SerializedName(value = "freeWaitingTime")
    val freeWaitingTime: Int,
    @SerializedName(value = "pricePerMinute")
    val pricePerMinute: String
) {
    companion object {
        /**
         * Keeps both waiting times and the price, and replaces only showNotificationBeforeArrival
         * with showNotificationTime.
         */
        fun withNotificationTime(data: WaitTimeNotificationData, showNotificationTime: Long) = WaitTimeNotificationData(
            standardWaitingTime = data.standardWaitingTime,
            freeWaitingTime = data.freeWaitingTime,
            pricePerMinute = data.pricePerMinute,
            showNotificationBeforeArrival = showNotificationTime
        )
    }
}
