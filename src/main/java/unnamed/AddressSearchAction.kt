package unnamed

import com.priravik.feature.widget.MapMarkerView
import com.priravik.priravik.feature.address_search.AddressSearchActivity

/**
 * What AddressSearchActivity runs once location may be used (BaseActivity.prepareLocation). Kind 9
 * (AddressSearchLambda's search flow with no location yet): the search card, panel and list give way
 * to the map while the location is found, as the flow does when a location is known.
 */
class AddressSearchAction(private val activity: AddressSearchActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.hideSearchCard()
        activity.hideSearchPanel()
        activity.hideAddressesList()
        (activity.binding.mapMarker as MapMarkerView).collapse()
    }
}
