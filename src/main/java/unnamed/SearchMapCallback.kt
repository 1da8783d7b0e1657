/*
 * Handles the address map search screen's callbacks in one function object and picks the behaviour
 * by kind, so each use builds its own instance. It also builds instances of itself: kind 6 as the
 * map overlay's item renderer and kind 10 as the settings block for the location-updating
 * snackbar. Address results fill or clear the bottom panel, result lists go to the map overlay,
 * and a location tap either moves the camera to the last fix or shows that snackbar while a job
 * runs. Private extensions below give readable names to binding views, address formatting and
 * analytics calls.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.priravik.feature.widget.TextAccentButton
import androidx.navigation.fragment.NavHostFragment
import com.pyaterochka.client.R
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment
import unnamed.BaseActivity as LocationActivity
import unnamed.SnackDatasetBuilder as MessageSpec

// `kind` selects which of the fragment's callbacks this instance handles.
class SearchMapCallback(
    private val fragment: AddressMapSearchFragment,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * The type of p1 depends on kind, and a mismatch fails with a ClassCastException. Every kind
     * returns Unit except kind 6, which returns the rendered item.
     */
    override fun invoke(p1: Any?): Any? {
        val owner = fragment
        when (kind) {
            0 -> {
                // The pair holds (address, error). A null pair leaves both null, so the panel
                // takes the all-hidden branch.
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
                // The panel has three states: an address is shown, a region-unavailable error is
                // shown, or neither, which hides every panel view.
                if (address != null) {
                    errorStateLabel.visibility = View.GONE
                    address_progress.visibility = View.VISIBLE
                    address_container.visibility = View.VISIBLE
                    title.visibility = View.VISIBLE
                    title.text = address.formatName(address.nameFormat)
                    // Blank details hide the subtitle, but the text is still set.
                    subtitle.visibility = if (address.formatDetails(true).isBlank()) View.GONE else View.VISIBLE
                    subtitle.text = address.formatDetails(true)
                    action.visibility = View.VISIBLE
                    action.setTitle(0, owner.stringProvider.getString(R.string.Done))
                    // The action's callbacks get kind 10 together with the shown address.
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
                    // The action's callbacks get kind 11 together with the exception.
                    action.setCallbacks(MapSearchActions(11, owner, error))
                } else {
                    errorStateLabel.visibility = View.GONE
                    address_progress.visibility = View.GONE
                    address_container.visibility = View.GONE
                    title.visibility = View.GONE
                    subtitle.visibility = View.GONE
                    action.visibility = View.GONE
                }
                // This runs after all three states and posts a task to the main handler 300 ms
                // later, passing the address even when it is null.
                owner.mainHandler.postDelayed(MapSearchTask(0, owner, address), 300)
            }

            1 -> {
                // The list is used only for its size in analytics. The overlay receives the
                // provider's current results, with null turned into an empty list.
                val list = p1 as List<*>
                owner.analytics.trackResultsShown(list.size)
                // When mapOverlay is null nothing is submitted. Each item is rendered by a new
                // kind 6 instance.
                owner.mapOverlay?.submitItems(
                    owner.self_search_provider.results.value.orEmpty(),
                    SearchListCallbacks(2),
                    SearchListCallbacks(3),
                    SearchMapCallback(owner, 6)
                )
            }

            2 -> {
                val bool = p1 as Boolean
                // true makes the map container VISIBLE and false makes it GONE.
                owner.mapLazyHolder.value.setVisible(owner.binding.mapContainer, bool)
            }

            // The result of the access check is discarded here. Kind 8 uses the same check as a
            // gate.
            3 -> (owner.activity as? LocationActivity)?.checkLocationAccess()
            4 -> ViewAnimations.pulse(owner.binding.locationControls.locationButton)
            5 -> owner.binding.locationControls.locationGroup.visibility =
                if (p1 as Boolean) View.VISIBLE else View.GONE
            6 -> {
                val item = p1 as SearchItem
                // The item style is built from the fragment's theme provider on every call.
                return SearchItemRenderer.render(item, owner.requireContext(), ItemStyle.of(owner.themeProvider))
            }
            // Kind 7 replays a tap on the move-to-my-place control, so that control's own click
            // handling runs.
            7 -> owner.binding.locationControls.locationButton.performClick()

            // The zoom is null when the map or camera is absent, and it is then reported as the
            // string "null".
            8 -> {
                owner.analytics.trackLocationClick(
                    "AddressMapSearchFragment",
                    owner.map?.camera?.position()?.zoom
                )
                owner.screenLogger.logClick("AddressMapSearchFragment")
                owner.requireActivity().let {
                    // Nothing more happens unless the activity is the location activity and its
                    // check returns true.
                    if ((it as? LocationActivity)?.checkLocationAccess() == true) {
                        val lastEvent = owner.lastLocation.value
                        val geoPoint = lastEvent?.let { location -> GeoPoint.fromLocation(location) }
                        // With no last location, the snackbar is configured by kind 10 and a job
                        // is launched without a point. With a fix, the camera animates there over
                        // 300 ms and a move job gets the point.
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

            9 -> {
                val analytics = owner.analytics
                val addressType = owner.sharedViewModel.addressType()
                // The method is "arrow" only while backByArrow is set. It is cleared right after,
                // so the next back without the arrow reports "back".
                analytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "bBackSearchMap",
                        mapOf(
                            "method" to if (analytics.backByArrow) "arrow" else "back",
                            "uid" to analytics.uid(),
                            "address_type" to addressType,
                            "design" to analytics.design()
                        )
                    )
                )
                analytics.backByArrow = false
                // The back stack is popped after the event is tracked.
                NavHostFragment.findNavController(owner).popBackStack()
            }

            else -> (p1 as MessageSpec).apply {
                // This else serves kind 10 and any other kind. It fills the snackbar's settings
                // with the location-updating text and a duration of 0.
                text = owner.stringProvider.getString(R.string.LocationUpdating)
                duration = 0
            }
        }
        return Unit
    }
}

// SearchMapCallback's reads under the built names: the location access check is the activity's location
// check, the location controls the map's zoom controls with their location hint and their
// move-to-my-place control, the back's arrow flag the analytics' own.
private fun LocationActivity.checkLocationAccess() = ensureLocationEnabled()
private val FragmentAddressMapSearchBinding.locationControls get() = zoomControls
private val MapZoomControlsBinding.locationGroup get() = locationHintGroup
private val MapZoomControlsBinding.locationButton get() = tvZoomToCurrent
private var AddressMapSearchAnalytics.backByArrow: Boolean
    get() = backViaArrow
    set(value) { backViaArrow = value }

// The else's: a message's settings are a snackbar's (BaseFragment.showSnackbar fills them), its text the message.
private var MessageSpec.text: String?
    get() = message
    set(value) { message = value }

// Kinds 0-2, 6 and 8's reads (another version of this screen held them): the address panel is the screen's
// bottom panel (its icon and title; its hint, subtitle, error line and button stand in its layout, hidden), the button's
// title its section text, an address's name its label and its details its description line (nameFormat: no limit), the
// map container the map's frame; the analytics' shown address is a selection's event, the results' count its results
// event, the location click the map navigation's "current" event (as OrderMapActions 2 sends it); a message is a
// snackbar; kind 2's holder is the fragment's mapLazyHolder, whose setVisible shows or hides the container.
private val FragmentAddressMapSearchBinding.addressPanel get() = bottomPanel
private val FragmentAddressMapSearchBinding.mapContainer get() = flMapContainer
private val AddressPointPanelBinding.icon get() = ivPointIcon
private val AddressPointPanelBinding.title get() = tvTitle
/**
 * Each access repeats the id lookup in the root view, and the result is not cached.
 */
private val AddressPointPanelBinding.hint: View get() = root.findViewById(R.id.vAddressHint)
private val AddressPointPanelBinding.actionButton: TextAccentButton get() = root.findViewById(R.id.bAddressAction)
private val AddressPointPanelBinding.subtitle: TextView get() = root.findViewById(R.id.tvAddressSubtitle)
private val AddressPointPanelBinding.errorText: TextView get() = root.findViewById(R.id.tvAddressError)
private fun TextAccentButton.setTitle(index: Int, text: String) = setSectionText(index, text)
private val Address.nameFormat: Int? get() = null
private fun Address.formatName(maxLength: Int?) = formatLabel(maxLength)
/**
 * A null description becomes an empty string, which the blank check then treats as no subtitle.
 */
private fun Address.formatDetails(withCity: Boolean) = getDescription(withCity).orEmpty()
private fun AddressMapSearchAnalytics.trackAddressShown(address: Address, zoom: Float?) = onAddressSelected(address, zoom)
private fun AddressMapSearchAnalytics.trackResultsShown(count: Int) = onResultsShown(count)
/**
 * The zoom is truncated to an integer before it becomes a string, so 14.7 is sent as "14".
 */
private fun AddressMapSearchAnalytics.trackLocationClick(screen: String, zoom: Float?) = tracker.track(
    AnalyticsEvent(4, "bMapNavigation", mapOf("type" to "current", "name" to screen, "zoom" to (zoom?.toInt()).toString(), "uid" to uid())))
/**
 * showSnackbar hands each settings object to the given callback, which lands in its else branch.
 */
private fun AddressMapSearchFragment.showMessage(block: SearchMapCallback) = showSnackbar { block(it) }
/**
 * It returns the receiver itself, so mapLazyHolder.value is the holder.
 */
private val Runnable.value get() = this
@Suppress("UnusedReceiverParameter")
private fun Runnable.setVisible(container: View, visible: Boolean) {
    // The receiver plays no part: only the container's visibility changes.
    container.visibility = if (visible) View.VISIBLE else View.GONE
}
