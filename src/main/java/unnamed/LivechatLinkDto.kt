/*
 * Holds a uri and its label text, both nullable and defaulting to null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LivechatLinkDto(
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("text")
    val text: String? = null,
)
