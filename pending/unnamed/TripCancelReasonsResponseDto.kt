/*
 * Holds trip cancel reasons: an optional Information block with image URL, title, subtitle and
 * button code, plus optional KeyValue types. Every field defaults to null, and 0 goes to
 * ApiResponseBase.
 */
package unnamed

data class TripCancelReasonsResponseDto(
    @i57("Information")
    val information: Information? = null,
    @i57("Types")
    val types: List<KeyValue>? = null
) : ApiResponseBase(0) {
    data class Information(
        @i57("ImageUrl")
        val imageUrl: String? = null,
        @i57("Title")
        val title: String? = null,
        @i57("Subtitle")
        val subtitle: String? = null,
        @i57("ButtonCode")
        val buttonCode: String? = null
    )
}
