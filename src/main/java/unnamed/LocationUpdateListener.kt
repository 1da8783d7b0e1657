package unnamed

/**
 * A screen that keeps the location center running and hears the user's location: AddressTextSearchActivity
 * registers itself with LocationCenter while visible, AddressMapSearchFragment moves its map to each location.
 */
interface LocationUpdateListener : LocationListener {

    /** The user's location; null when none is known. The activity leaves it to its fragment. */
    fun onLocationUpdated(location: GeoLocation?) {
    }

    /** The center's start and stop need nothing from a screen that only keeps it running. */
    override fun onStateChanged(state: LocationState) {
    }
}
