package unnamed

/**
 * The content of the menu's banner (BannerUpdate.content): SuspendStateDispatcher builds it from
 * the profile's banner, ScreenStateHandler shows it by its kind (an image, a web page, plain text).
 */
sealed class BannerState

data class ImageBannerState(
    val title: String?, val subtitle: String?, val text: String, val id: String?, val buttons: List<*>, val isRead: Boolean,
    val caption: String, val background: BannerBackground,
) : BannerState()

/** [data] is the page's HTML or URL, as [type] says. */
data class PageBannerState(
    val title: String?, val subtitle: String?, val text: String, val id: String?, val buttons: List<*>, val isRead: Boolean,
    val type: PageContentType, val data: String,
) : BannerState()

data class TextBannerState(
    val title: String?, val subtitle: String?, val text: String, val id: String?, val buttons: List<*>, val isRead: Boolean,
) : BannerState()
