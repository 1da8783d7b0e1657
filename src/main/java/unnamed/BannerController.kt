package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** What AdvertisingBannerUpdater submits: the banners of the active-order view, none until submitted. */
class BannerController {
    val banners = MutableStateFlow<List<Any?>>(emptyList())

    fun submitBanners(items: List<Any?>) {
        banners.value = items
    }
}
