package unnamed

import android.content.pm.PackageManager
import android.os.Parcelable
import javax.inject.Provider

/**
 * Analytics of the address search screens (AddressSearchActivity, AddressTextSearchActivity and
 * its map fragment): results shown, an address picked, zoom buttons and the location permission
 * answer, each sent with the user's id and the search design (map once the map screen opened).
 */
class AddressMapSearchAnalytics(
    @JvmField val tracker: AnalyticsTracker,
    private val userIdProvider: Provider<String>,
    // The system parameters the long-query tooltip rule reads (DataSourceRepository 25, the same provider).
    @JvmField val remoteConfig: Lazy<Any?>
) {
    var isScreenOpened = false
    var source: Parcelable? = null

    // The query typed so far and the search flags the text watcher (MultiTextWatcher 0) reads.
    var lastQuery = ""
    var houseNumberSearch = false
    var reSearch = false
    var searchCount = 0
    // Whether a back came from the toolbar's arrow (FragmentCallback's back event reads and resets it).
    var backViaArrow = false

    fun uid(): String = userIdProvider.get()

    fun design(): String = if (isScreenOpened) "map" else "text"

    fun onResultsShown(count: Int) {
        tracker.track(AnalyticsEvent("pSearchAddressResults", mapOf("count" to count, "uid" to uid(), "design" to design())))
    }

    fun onAddressSelected(address: Address?, zoom: Number?) {
        tracker.track(
            AnalyticsEvent(
                "bSearchAddressSelect",
                mapOf("address" to address?.fullAddress, "zoom" to zoom?.toInt()?.toString(), "uid" to uid(), "design" to design())
            )
        )
    }

    // An address picked from a result list: its place in the list and the list's length.
    fun onAddressSelected(address: Address?, position: Int?, zoom: Number?, addresses: List<Address>) {
        tracker.track(
            AnalyticsEvent(
                "bSearchAddressSelect",
                mapOf(
                    "address" to address?.fullAddress, "position" to position?.toString(), "count" to addresses.size,
                    "zoom" to zoom?.toInt()?.toString(), "uid" to uid(), "design" to design()
                )
            )
        )
    }

    // The address the screen is left with; closed is false when only the search card closed.
    fun updateAddress(address: Address?, closed: Boolean) {
        tracker.track(
            AnalyticsEvent("bBackSearchAddress", mapOf("address" to address?.fullAddress, "closed" to closed, "uid" to uid(), "design" to design()))
        )
    }

    fun increaseZoom(tag: String, zoom: Float) = trackZoom("in", tag, zoom)

    fun decreaseZoom(tag: String, zoom: Float) = trackZoom("out", tag, zoom)

    private fun trackZoom(type: String, tag: String, zoom: Float) {
        tracker.track(AnalyticsEvent("bMapNavigation", mapOf("type" to type, "name" to tag, "zoom" to zoom.toInt().toString(), "uid" to uid())))
    }

    // One event for each location permission answered.
    fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray, tag: String) {
        permissions.forEachIndexed { i, permission ->
            val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
            tracker.track(AnalyticsEvent("pPermissionResult", mapOf("permission" to permission, "granted" to granted, "name" to tag, "uid" to uid())))
        }
    }

    /** The screen the events come from (AddressSelectionViewModel sets ADDRESS_SELECTION). */
    var screen: AnalyticsScreen? = null

    // A street address was picked without a house number.
    fun trackHouseRequired() {
        tracker.track(AnalyticsEvent("sHouseRequired", mapOf("uid" to uid(), "design" to design())))
    }

    // An address picked from the selection screen's results: its place in them and the point's type.
    fun trackAddressSelected(address: Address?, position: Int, type: String, results: List<Any?>) {
        tracker.track(
            AnalyticsEvent(
                "bSearchAddressSelect",
                mapOf(
                    "address" to address?.fullAddress, "position" to position.toString(), "count" to results.size,
                    "address_type" to type, "uid" to uid(), "design" to design()
                )
            )
        )
    }

    // TaggedDispatcher 5 (the address search button): the picked address, then its place among the search's results.
    fun trackSelection(address: Address) = onAddressSelected(address, null)

    fun trackSearch(address: Address, type: String?, query: String, results: List<Any?>) =
        trackAddressSelected(address, results.indexOf(address), type ?: query, results)

    /** The search screen opened: its source is the launch intent's "extraSource" (AddressTextSearchFragment; the map fragment sets the same two). */
    fun attach(extras: android.os.Bundle?, opened: Boolean) {
        isScreenOpened = opened
        source = extras?.let { androidx.core.os.BundleCompat.getParcelable(it, "extraSource", AddressSource::class.java) }
    }
}

/** The screens AddressMapSearchAnalytics reports for. */
enum class AnalyticsScreen { ADDRESS_SELECTION }
