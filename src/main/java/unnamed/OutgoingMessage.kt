package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A message on the app's socket, both ways: [event] names it ("offer", "status", "reply", "ping" ...),
 * [action] qualifies it ("set", "ticket"), [data] carries its JSON body and [id] asks for a reply.
 */
data class OutgoingMessage(
    @SerializedName("type") val type: Int,
    @SerializedName("event") val event: String?,
    @SerializedName("data") val data: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("action") val action: String? = null
)
