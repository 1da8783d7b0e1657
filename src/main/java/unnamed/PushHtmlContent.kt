package unnamed

/** The HTML a push shows in its dialog: a page to load by url, or the html itself. */
data class PushHtmlContent(
    val url: String?,
    val html: String?,
)
