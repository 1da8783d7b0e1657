/*
 * Holds a uri and its label text, both nullable and defaulting to null.
 */
package unnamed

data class LivechatLinkDto(
    @i57("uri")
    val uri: String? = null,
    @i57("text")
    val text: String? = null,
)
