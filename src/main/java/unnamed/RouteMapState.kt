package unnamed

import org.maplibre.android.geometry.LatLng

/** The route-point screen's map: the texts over it and where its camera starts (LocatedCamera or DefaultCamera). */
data class RouteMapState(val title: String, val subtitle: String, val camera: Any) {
    // the search result the map observer reads (AddressSearchObserver 1); nothing fills it yet.
    var items: List<Address> = emptyList()
    var isSearchIntentFromAddressList: Boolean = false
    var isCurrentLocationSearch: Boolean = false
    var fullAddress: String? = null
    var selectedLocation: LatLng? = null
    var searchTerm: String? = null
}
