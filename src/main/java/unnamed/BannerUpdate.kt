package unnamed

/**
 * The menu's banner, as the menu store emits it (BannerEvent) and MenuState holds it: its content
 * (image, page or text banner state) and the link a click on it opens.
 */
data class BannerUpdate(val content: BannerState, val link: String?)
