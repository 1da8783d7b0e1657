/*
 * Applies address-search updates to AddressSearchActivity as a lifecycle observer, with the mode
 * fixed at construction deciding how each payload is read. Mode 0 resubmits the activity's address
 * items to mapVoiceInput with fresh callbacks and reports the result count to analytics. Other
 * modes unpack a RouteMapState and collapse the map marker. They may also move the camera, show
 * the first row's ETA on the marker, and refresh the search field and search. If a location is
 * selected from the address list, they pick the first row and show or hide the city suggestion.
 * The private helpers at the top adapt Address and GeoLocation for the camera move.
 */
package unnamed

import unnamed.UserLocation as CityInfo
import org.maplibre.android.geometry.LatLng
import com.pyaterochka.client.R
import com.priravik.feature.widget.ClearFocusEditText
import com.priravik.feature.widget.MapMarkerView
import com.priravik.priravik.feature.address_search.AddressSearchActivity

// The result rows' arrival time (minutes) and place, and the camera move, as mode 1 reads them.
private val Address.eta: Int? get() = duration
private val Address.area: GeoLocation? get() = location
/**
 * Returns the location only when both coordinates are set, so the !! in toLocation holds for any
 * value that passes through here.
 */
private fun centerOf(area: GeoLocation): GeoLocation? = area.takeIf { it.latitude != null && it.longitude != null }
private fun GeoLocation.toLocation() = LatLng(latitude!!, longitude!!)
private fun moveCamera(map: MapController, activity: AddressSearchActivity, target: LatLng) = map.moveCamera(target)

// Mode 0 handles an updated address list; any other mode handles a search result.
class AddressSearchObserver(
    val activity: AddressSearchActivity,
    val mode: Int
) : androidx.lifecycle.Observer<Any?> {

    /**
     * Mode 0 expects a List and any other mode expects a RouteMapState; a different payload fails
     * the cast with ClassCastException.
     */
    override fun onChanged(data: Any?) {
        when (mode) {
            0 -> {
                // Only the size of this list is used; the rows submitted come from the activity's
                // addressItems.
                val items = data as List<*>
                with(activity) {
                    mapVoiceInput?.submit(
                        addressItems,
                        ListCallbacks(4),
                        ListCallbacks(5),
                        AddressSearchCallbacks(this, 8)
                    )
                    getAddressSearchAnalytics().onResultsShown(items.size)
                }
            }
            else -> {
                val result = data as RouteMapState
                val items = result.items
                val isSearchIntentFromAddressList = result.isSearchIntentFromAddressList
                val isCurrentLocationSearch = result.isCurrentLocationSearch
                val fullAddress = result.fullAddress
                val selectedLocation = result.selectedLocation
                val searchTerm = result.searchTerm
                with(activity) {
                    (binding.mapMarker as MapMarkerView).collapse()
                    val currentModel = getViewModel().mapSettings.current()
                    // Auto-centering needs map settings to exist with autoCenter on. The first
                    // row's location wins when both of its coordinates are set, otherwise
                    // selectedLocation is used. With auto-centering off, the camera does not move.
                    val selectedCoordinates =
                            if (currentModel != null && currentModel.autoCenter) {
                                val area = items.firstOrNull()
                                        ?.area
                                        ?.let { centerOf(it) }
                                if (area != null) area.toLocation() else selectedLocation
                            } else {
                                null
                            }
                    if (selectedCoordinates != null) {
                        mapView?.let { map ->
                            moveCamera(map, this, selectedCoordinates)
                        }
                    }
                    // The marker gets the first row's ETA and the short-minutes label only when
                    // the ETA is positive. For example, 12 shows "12" beside the label, while a
                    // null or 0 ETA leaves the marker texts unchanged.
                    items.firstOrNull()
                            ?.takeIf { (it.eta ?: 0) > 0 }
                            ?.let { item ->
                                val eta = item.eta ?: 0
                                if (eta > 0) {
                                    (binding.mapMarker as MapMarkerView).updateTexts(
                                            eta.toString(),
                                            getResourceProvider().getString(R.string.MinutesShort)
                                    )
                                } else {
                                    (binding.mapMarker as MapMarkerView).updateTexts("", "")
                                }
                            }
                    // For a current-location search with results, the field takes the full address
                    // and the cursor moves to its end. runCatching keeps a failing setSelection
                    // from stopping the rerun of searchTerm.
                    if (isCurrentLocationSearch && items.isNotEmpty()) {
                        if (!fullAddress.isNullOrEmpty()) {
                            (binding.searchInput as ClearFocusEditText).setText(fullAddress)
                            runCatching {
                                (binding.searchInput as ClearFocusEditText).setSelection(fullAddress.length)
                            }
                        }
                        searchAddresses(searchTerm)
                    }
                    // Outside current-location searches, the search reruns only for an intent from
                    // the address list plus either a non-empty full address or a focused field.
                    if (!isCurrentLocationSearch &&
                                    (!fullAddress.isNullOrEmpty() ||
                                            (binding.searchInput as ClearFocusEditText).isFocused)
                    ) {
                        if (isSearchIntentFromAddressList) {
                            searchAddresses(searchTerm)
                        }
                    }
                    // Selection handling runs only when a location is selected and the search
                    // field does not have focus.
                    if (selectedLocation != null &&
                                    !(binding.searchInput as ClearFocusEditText).hasFocus()
                    ) {
                        if (isSearchIntentFromAddressList &&
                                        mapView != null &&
                                        items.isNotEmpty()
                        ) {
                            // items is non-empty here, so the first row is picked, passed to
                            // onAddressPicked, the field is cleared, and the view model records
                            // the choice.
                            val selectedAddress = items.getOrNull(0)
                            onAddressPicked(selectedAddress)
                            (binding.searchInput as ClearFocusEditText).setText("")
                            getViewModel().selectAddress(selectedAddress)
                            // The suggestion shows only for a positive cityId that differs from
                            // the current city's id. For example, cityId 7 with current city 3
                            // shows it, while cityId 3, or 0, or a null id hides it.
                            selectedAddress
                                    ?.cityId
                                    ?.takeIf { it > 0 }
                                    ?.takeIf {
                                        val selectedLocationId = it
                                        val currentLocationId =
                                                (getViewModel().currentCity().value)?.id

                                        selectedLocationId != currentLocationId
                                    }
                                    ?.let { showSuggestion() } ?: hideSuggestion()
                            // The zoom sent to analytics is null when the camera or its position
                            // is missing.
                            getAddressSearchAnalytics().onAddressSelected(
                                    selectedAddress,
                                    mapView?.camera?.position()?.zoom
                            )
                        }
                        // When a location is selected but there are no results, the field is
                        // cleared and the address list is shown again.
                        if (items.isEmpty()) {
                            (binding.searchInput as ClearFocusEditText).setText("")
                            showAddressesList()
                        }
                    }
                    // Runs after every non-zero-mode update, whichever branches above were taken.
                    updateClearAndProgress()
                }
            }
        }
    }
}
