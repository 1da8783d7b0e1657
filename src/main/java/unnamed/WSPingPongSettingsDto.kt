/*
 * Gson-mapped ping-pong interval and timeout, null when absent from the JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class WSPingPongSettingsDto(
    @SerializedName("interval")
    val interval: Int?,
    @SerializedName("timeout")
    val timeout: Int?
)
