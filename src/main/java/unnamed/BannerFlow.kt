package unnamed

import kotlinx.coroutines.flow.StateFlow

/** HelloSender's settings source; no first-commit class found (SP id 293). */
class BannerFlow(
    private val bannerCache: LocationSource,
) {
    val config: StateFlow<BannerCache.Config> get() = (bannerCache.value as BannerCache).config
}
