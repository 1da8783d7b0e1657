/*
 * The kinds of SearchMapCallback whose reads stand nowhere in the build, moved here verbatim (s20/order-b): 0-2, 6,
 * 8 (the else, the location message's text, is back in SearchMapCallback, s21/order-b) (the address panel, the results overlay, the item renderer, the
 * screen logger, the last location: another version of the map search screen). The built ones stay in
 * SearchMapCallback: 3-5, 7, 9. Left out of the build.
 */
package unnamed

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.pyaterochka.client.R
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment


internal class SearchMapCallbackLeftOut(private val fragment: AddressMapSearchFragment, private val kind: Int) {
    fun invoke(p1: Any?): Any? {
        val owner = fragment
        when (kind) {
            0 -> {
                // p1 is a nullable pair of address and error, and either side may be null.
                val pair = p1 as Pair<*, *>?
                val address = pair?.first as Address?
                val error = pair?.second as Throwable?
                val address_view = owner.binding.addressPanel
                val address_container = address_view.icon
                val address_progress = address_view.hint
                val action = address_view.actionButton
                val title = address_view.title
                val subtitle = address_view.subtitle
                val errorStateLabel = address_view.errorText
                // There are three panel states: an address is shown, a region error offers calling
                // an operator, or everything is hidden.
                if (address != null) {
                    errorStateLabel.visibility = View.GONE
                    address_progress.visibility = View.VISIBLE
                    address_container.visibility = View.VISIBLE
                    title.visibility = View.VISIBLE
                    title.text = address.formatName(address.nameFormat)
                    // The subtitle is hidden when the formatted details are blank, so no empty
                    // line shows.
                    subtitle.visibility = if (address.formatDetails(true).isBlank()) View.GONE else View.VISIBLE
                    subtitle.text = address.formatDetails(true)
                    action.visibility = View.VISIBLE
                    action.setTitle(0, owner.stringProvider.getString(R.string.Done))
                    action.setCallbacks(MapSearchActions(10, owner, address))
                    owner.analytics.trackAddressShown(address, owner.map?.camera?.position()?.zoom)
                } else if (error is RegionNotAvailableException) {
                    errorStateLabel.visibility = View.VISIBLE
                    // A null or blank exception message falls back to the generic error string.
                    errorStateLabel.text = error.message?.takeIf { it.isNotBlank() }
                        ?: owner.stringProvider.getString(R.string.error)
                    address_progress.visibility = View.GONE
                    address_container.visibility = View.GONE
                    title.visibility = View.GONE
                    subtitle.visibility = View.GONE
                    action.visibility = View.VISIBLE
                    action.setTitle(0, owner.stringProvider.getString(R.string.call_to_operator))
                    action.setCallbacks(MapSearchActions(11, owner, error))
                } else {
                    errorStateLabel.visibility = View.GONE
                    address_progress.visibility = View.GONE
                    address_container.visibility = View.GONE
                    title.visibility = View.GONE
                    subtitle.visibility = View.GONE
                    action.visibility = View.GONE
                }
                // This is posted after 300 ms in every state, including when the address is null.
                owner.mainHandler.postDelayed(MapSearchTask(0, owner, address), 300)
            }

            1 -> {
                // p1 only supplies the count for analytics. The overlay receives the provider's
                // current results, with null treated as empty.
                val list = p1 as List<*>
                owner.analytics.trackResultsShown(list.size)
                owner.mapOverlay?.submitItems(
                    (owner.self_search_provider.results.value as List<*>?).orEmpty(),
                    SearchListCallbacks(2),
                    SearchListCallbacks(3),
                    SearchMapCallback(owner, 6)
                )
            }

            2 -> {
                val bool = p1 as Boolean
                owner.mapLazyHolder.value.setVisible(owner.binding.mapContainer, bool)
            }

            // This is the renderer handed to the overlay in kind 1. It is the only kind that
            // returns a value instead of Unit.
            6 -> {
                val item = p1 as SearchItem
                return SearchItemRenderer.render(item, owner.requireContext(), ItemStyle.of(owner.themeProvider))
            }

            8 -> {
                owner.analytics.trackLocationClick(
                    "AddressMapSearchFragment",
                    owner.map?.camera?.position()?.zoom
                )
                owner.screenLogger.logClick("AddressMapSearchFragment")
                owner.requireActivity().let {
                    // Nothing happens unless the location access check returns true.
                    if ((it as? LocationActivity)?.checkLocationAccess() == true) {
                        val lastEvent = owner.lastLocation.value
                        val geoPoint = lastEvent?.let { location -> GeoPoint.fromLocation(location) }
                        // With no last known location, a message filled in by kind 10 is shown and
                        // a job is launched instead of moving the camera.
                        if (geoPoint == null) {
                            owner.showMessage(SearchMapCallback(owner, 10))
                            CoroutineLauncher.launch(owner, block = MapSearchJob(owner, null, 1))
                        } else {
                            owner.map?.camera?.animateTo(SearchRequest(geoPoint, null, 300L))
                            CoroutineLauncher.launch(owner, block = MoveCameraJob(owner, geoPoint, null, 1))
                        }
                    }
                }
            }

        }
        return Unit
    }
}
