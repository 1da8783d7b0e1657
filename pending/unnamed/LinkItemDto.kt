/*
 * A link entry mapped from the JSON keys Url, Title, Type and Inside, with every field defaulting
 * to null.
 */
package unnamed

data class LinkItemDto(
    @field:JsonField("Url") val customUrl: String? = null,
    @field:JsonField("Title") val customUrlTitle: String? = null,
    @field:JsonField("Type") val type: String? = null,
    @field:JsonField("Inside") val isInside: Boolean? = null,
)
