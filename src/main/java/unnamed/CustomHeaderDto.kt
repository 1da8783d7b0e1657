/*
 * Holds four optional header strings, each read by Gson from the lowercase JSON key in its
 * annotation.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CustomHeaderDto(
    @SerializedName("imgurl")
    val imgUrl: String? = null,
    @SerializedName("icourl")
    val icoUrl: String? = null,
    @SerializedName("bgcolor")
    val bgColor: String? = null,
    @SerializedName("text")
    val text: String? = null
)
