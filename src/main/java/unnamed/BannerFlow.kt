package unnamed

/** HelloSender's settings source; no first-commit class found (SP id 293). */
class BannerFlow(
    private val bannerCache: LocationSource,
)
