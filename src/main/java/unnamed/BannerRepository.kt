package unnamed

/**
 * SP id 199: the banner preload (DataPreloader, 198) takes it lazily and reads no member of it.
 * AdvertisingBannerUpdater reads the banners through it: [getBanners] asks api/v1/banners
 * (TripResultFlow.fetchBanner, 120, a bare GET: the views are not sent).
 */
class BannerRepository(cache: LocationSource, private val trips: LocationSource) {

    suspend fun getBanners(views: List<String>): Banners? = (trips.value as TripResultFlow).fetchBanner()?.let(::Banners)

    class Banners(val items: List<Any?>)
}
