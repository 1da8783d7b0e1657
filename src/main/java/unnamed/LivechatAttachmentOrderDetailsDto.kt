/*
 * Gson data holder for an order's route and date, both optional.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LivechatAttachmentOrderDetailsDto(
    @SerializedName("route")
    val route: String? = null,
    @SerializedName("date")
    val date: String? = null
)
