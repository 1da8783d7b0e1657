package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pyaterochka.client.R
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment
import com.priravik.priravik.feature.address_text_search.handleCloseEvent

/*
 * SearchMapCallback kinds 0, 1, 6 and 8's names, written plain from their lines: the address panel's
 * actions and its after-step, the results' row comparisons and icons, the map's location jobs. Kind 0 runs on the map
 * picker's camera stops (showCenterAddress); nothing builds kinds 1, 6 and 8.
 */

/** The address panel's button (kind 0): 10 picks the shown address (the screen closes with it, as a picked address
 * does), 11 calls the operator of a region the service doesn't reach (its contact dialled). inferred. */
class MapSearchActions(private val kind: Int, private val fragment: AddressMapSearchFragment, private val value: Any?) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        when (kind) {
            10 -> fragment.handleCloseEvent(Intent().putExtra("point", fragment.sharedViewModel.currentPointIndex()).putExtra("address", ParcelableRouteAddress(value as Address)))
            else -> (value as RegionNotAvailableException).contact?.let {
                fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")))
            }
        }
    }
}

/** Kind 0's step 300 ms after the panel changed: the zoom controls follow the panel's new height. */
class MapSearchTask(private val kind: Int, private val fragment: AddressMapSearchFragment, private val address: Address?) : Runnable {
    override fun run() = fragment.updateZoomControls()
}

/** Kind 1's row comparisons of the results: 2 the same place, 3 the same texts. */
class SearchListCallbacks(private val kind: Int) : (Any?, Any?) -> Boolean {
    override fun invoke(old: Any?, new: Any?): Boolean =
        if (kind == 2) (old as SearchItem).place.address.placeId == (new as SearchItem).place.address.placeId
        else (old as SearchItem).title == (new as SearchItem).title && old.subtitle == new.subtitle
}

/** The icon style of the results' markers (the tariff icons' style of the app). */
class ItemStyle(val compact: Boolean) {
    companion object {
        fun of(theme: AppInfoProvider) = ItemStyle(DialogFactory.iconStyle(theme))
    }
}

/** A result's marker on the map (kind 6): its place type's icon, as the result rows pick it. */
object SearchItemRenderer {
    fun render(item: SearchItem, context: Context, style: ItemStyle): (MarkerOptionsBuilder) -> Any? =
        MarkerStyleInitializer(context, when (item.place.type) {
            "bus_station" -> R.drawable.ic_search_result_bus_station
            "airports_station" -> R.drawable.ic_search_result_airport
            "train_station" -> R.drawable.ic_search_result_train_station
            else -> R.drawable.ic_location_on_map
        }, 1)
}

/** The search results' source (kind 1). */
interface SearchResultsSource {
    val results: androidx.lifecycle.LiveData<List<*>?>
}

/** Kind 8's click log of a screen. */
fun interface ScreenLogger {
    fun logClick(screen: String)
}

/** Kind 8's jobs: 1 asks for the user's location (MapSearchJob), 1 sends the camera to a point (MoveCameraJob). */
class MapSearchJob(private val fragment: AddressMapSearchFragment, continuation: kotlin.coroutines.Continuation<*>?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = fragment.mapViewModel.requestLocation("AddressMapSearchFragment")
}

class MoveCameraJob(private val fragment: AddressMapSearchFragment, private val point: GeoPoint, continuation: kotlin.coroutines.Continuation<*>?,
    private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        fragment.mapViewModel.cameraState.post(org.maplibre.android.geometry.LatLng(point.latitude, point.longitude))
}
