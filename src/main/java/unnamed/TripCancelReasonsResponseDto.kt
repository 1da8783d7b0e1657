/*
 * Holds trip cancel reasons: an optional Information block with image URL, title, subtitle and
 * button code, plus optional KeyValue types. Every field defaults to null, and 0 goes to
 * ApiResponseBase.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TripCancelReasonsResponseDto(
    @SerializedName("Information")
    val information: Information? = null,
    @SerializedName("Types")
    val types: List<KeyValue>? = null
) : ApiResponseBase(0) {
    data class Information(
        @SerializedName("ImageUrl")
        val imageUrl: String? = null,
        @SerializedName("Title")
        val title: String? = null,
        @SerializedName("Subtitle")
        val subtitle: String? = null,
        @SerializedName("ButtonCode")
        val buttonCode: String? = null
    )
}
