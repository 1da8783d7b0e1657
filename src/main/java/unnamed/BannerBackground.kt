package unnamed

/** What an image banner shows behind its caption: nothing, a colour or an image by URL. */
sealed interface BannerBackground

object NoBackground : BannerBackground

data class ColorBackground(val color: Int) : BannerBackground

data class ImageBackground(val url: String) : BannerBackground
