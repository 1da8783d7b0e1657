/*
 * Gson maps the JSON keys "Notification" and "Url" here; absent keys stay null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LoginHeaderNotificationDto(
    @SerializedName("Notification")
    val notification: CallbackRef? = null,
    @SerializedName("Url")
    val url: String? = null,
)
