/*
 * Left out (DECISION 2, s8-trip): TripOrderPresenter.openSupport, called by nothing; its reads
 * (DeviceInfoProvider.deviceInfo, SupportLauncher, cityOf, the city's supportContact) stand nowhere.
 */
package unnamed

class TripOrderPresenterLeftOut {
    suspend fun openSupport(context: Context) {
        val profile = profileRepository.profile().firstOrNull()
        var contact: String? = null
        if (profile != null) {
            val city = cityOf(profile)
            if (city != null) {
                contact = city.supportContact
            }
        }
        // With no profile or city the support screen opens with an empty contact.
        SupportLauncher.open(context, contact ?: "", deviceInfoProvider.deviceInfo())
    }
}
