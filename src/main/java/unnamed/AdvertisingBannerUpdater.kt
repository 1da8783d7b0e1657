/*
 * Decides whether advertising banners are shown and pushes the result to the banner controller.
 * All three dependencies are resolved lazily, only when first used.
 */
package unnamed

import javax.inject.Provider

class AdvertisingBannerUpdater(l: Provider<BannerController>,
                               l1: Provider<BannerRepository>,
                               l2: Provider<PreferenceStore>) {
    @JvmField
    val bannerController: Lazy<BannerController> = lazy {
        l.get()
    }
    @JvmField
    val orderRepository: Lazy<BannerRepository> = lazy {
        l1.get()
    }
    @JvmField
    val preferences: Lazy<PreferenceStore> = lazy {
        l2.get()
    }

    suspend fun updateBanners() {
        // The flag defaults to false, so banners stay off unless it has been set. When the flag is
        // off, the repository is never resolved and the controller gets an empty list. When it is
        // on, banners for the active-order view are fetched, and a null result is submitted as an
        // empty list.
        if (preferences.value.getBoolean("NEED_SHOW_ADVERTISING_BANNERS", false)) {
            val controller = bannerController.value
            val result = orderRepository.value.getBanners(listOf("mobile.views.active_order"))
            controller.submitBanners(result?.items ?: emptyList())
        } else {
            bannerController.value.submitBanners(emptyList())
        }
    }
}
