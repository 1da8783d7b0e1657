package unnamed

/** SP id 199: the banner preload (DataPreloader, 198) takes it lazily and reads no member of it. */
class BannerRepository(cache: LocationSource)
