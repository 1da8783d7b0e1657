package unnamed

/**
 * Every field is optional and defaults to null.
 */
data class CustomHeaderDto(
    @i57("imgurl")
    val imgUrl: String? = null,
    @i57("icourl")
    val icoUrl: String? = null,
    @i57("bgcolor")
    val bgColor: String? = null,
    @i57("text")
    val text: String? = null
)
