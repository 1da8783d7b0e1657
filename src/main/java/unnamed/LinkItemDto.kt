/*
 * A link entry mapped from the JSON keys Url, Title, Type and Inside, with every field defaulting
 * to null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LinkItemDto(
    @field:SerializedName("Url") val customUrl: String? = null,
    @field:SerializedName("Title") val customUrlTitle: String? = null,
    @field:SerializedName("Type") val type: String? = null,
    @field:SerializedName("Inside") val isInside: Boolean? = null,
)
