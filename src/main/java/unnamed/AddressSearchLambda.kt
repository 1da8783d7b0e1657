/*
 * Runs one of three address-screen coroutine bodies, chosen by caseIndex. Cases 1 and 2 share the
 * same body. Every body works directly on the activity's view model, location center and map
 * views.
 */
package unnamed

import com.priravik.feature.widget.MapMarkerView
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import kotlinx.coroutines.CoroutineScope

class AddressSearchLambda(
    val activity: AddressSearchActivity,
    val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> loadGeocode()
            1, 2 -> awaitLocation()
            else -> runSearchFlow()
        }
    }

    private suspend fun loadGeocode() {
        val vm = activity.getViewModel()
        val coords = activity.locationCenter.fetchLocation() ?: return
        // The body returns silently when a coordinate is exactly 0.0, so a point on the equator or
        // the prime meridian is skipped as well.
        val lat = coords.latitude.takeIf { it != 0.0 } ?: return
        val lon = coords.longitude.takeIf { it != 0.0 } ?: return
        val center = GeoPoint(lat, lon)
        // The camera moves only when zoomLevel is non-null. Hiding the list and collapsing the
        // marker happen either way.
        activity.zoomLevel?.let { store ->
            store.camera.animateTo(SearchRequest(center, durationMilliseconds = 300L))
        }
        activity.hideAddressesList()
        (activity.binding.mapMarker as MapMarkerView).collapse()
    }

    private suspend fun awaitLocation() {
        activity.locationCenter.fetchLocation()
    }

    private suspend fun runSearchFlow() {
        // When a location is known, this branch hides the search UI and recenters the map. It then
        // schedules AddressSearchRunnable case 2 after 300 ms and returns early, skipping the
        // location preparation below.
        if (activity.locationCenter.getLocation() != null) {
            activity.hideSearchCard()
            activity.hideSearchPanel()
            activity.hideAddressesList()
            activity.moveMapToCurrentLocation(true, true)
            (activity.binding.mapMarker as MapMarkerView).collapse()
            activity.handler.postDelayed(AddressSearchTask(activity, 2), 300L)
            return
        }

        activity.prepareLocation(AddressSearchAction(activity, 9))

        // A fresh location update is requested only when checkLocation reports false.
        if (!(activity.locationCenter.isStarted())) {
            activity.locationCenter.fetchLocation()
        }
    }
}
