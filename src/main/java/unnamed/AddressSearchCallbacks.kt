/*
 * Runs one of several address-search screen callbacks, chosen by the mode fixed at construction.
 * Each call casts its single argument to the type that mode expects and then acts on the
 * activity's views, view model or result. Modes 0 and 4 toggle visibility, 1 hides the action
 * button, 2 and the fallback fill a snackbar builder, 3 shifts the card down, 5 returns a picked
 * address, 6 recenters the map, 7 handles leaving the screen and 8 computes a badge color. Only
 * mode 8 returns something other than Unit, and an argument of the wrong type fails with
 * ClassCastException.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.main.MainActivityV2
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng

/**
 * The mode is read on every call and never changes, so one instance serves one callback; any mode
 * outside 0 to 8, negative ones included, takes the fallback branch.
 */
internal class AddressSearchCallbacks(private val activity: AddressSearchActivity, private val mode: Int) :
    Function1<Any?, Any?> {

    override fun invoke(first: Any?): Any? {
        return when (mode) {
            0 -> {
                val visible = first as Boolean
                val contentGroup = activity.binding.contentHolder.group as Group
                contentGroup.visibility = if (visible) View.VISIBLE else View.GONE
                Unit
            }
            1 -> {
                first as Unit
                ViewUtils.hideView(activity.binding.contentHolder.actionButton as FloatingActionButton)
                Unit
            }
            2 -> {
                // This branch only fills the builder the caller passes in; showing the snackbar is
                // left to the code that created the builder.
                val builder = first as SnackDatasetBuilder
                builder.message = activity.getStringResolver().getStringById(com.pyaterochka.client.R.string.StreetSelectErrorText)
                builder.duration = -1
                builder.createOnly = true
                Unit
            }
            3 -> {
                val height = first as Int
                val card = activity.binding.cardView as CardView
                val layoutParams = card.layoutParams
                if (layoutParams != null) {
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    // The height is added to the current margin, not assigned, so each call moves
                    // the card further down: a margin of 16 and a height of 24 give 40, and a
                    // second call with 24 gives 64.
                    params.topMargin = params.topMargin + height
                    // The params are assigned back to the card so that the view picks up the
                    // changed margin.
                    card.layoutParams = params
                    Unit
                } else {
                    // throwNullPointer always throws, so the null after it is never returned.
                    TransportHelper.throwNullPointer("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams")
                    null
                }
            }
            4 -> {
                val visible = first as Boolean
                activity.lazyDelegate.value.setVisible(activity.binding.loadingContainer as FrameLayout, visible)
                Unit
            }
            5 -> {
                val view = first as View
                // Nothing happens unless the activity holds a pending address.
                val address = activity.pendingAddress
                if (address != null) {
                    val requiresHouse = activity.getBooleanSystemParameterUseCase.getBoolean(
                        "REQUIRE_ENTER_HOUSE_FOR_STREET_ADDRESS_TYPE",
                        true
                    )
                    val coords = address.location
                    // Coordinates count as missing when they are absent or when either one is
                    // exactly 0.0, so a point at latitude 0.0 and longitude 37.6 is not returned.
                    val hasCoords = coords != null &&
                            coords.longitude != null && coords.latitude != null &&
                            coords.latitude != 0.0 && coords.longitude != 0.0
                    // The address is returned when it has coordinates and either the house
                    // requirement is off or the address is not a Street; a Street address with the
                    // requirement on is held back.
                    if ((!requiresHouse || address.type != AddressType.Street) && hasCoords) {
                        activity.returnResult(address, null)
                    }
                }
                Unit
            }
            6 -> {
                // The error itself is not inspected: on any failure the map pans to the user's
                // location, and nothing happens if either the location or the map view is missing.
                val error = first as Throwable
                val userLoc = activity.locationCenter.getLocation()
                if (userLoc != null && activity.mapView != null) {
                    val latLong = LatLng(userLoc.latitude, userLoc.longitude)
                    activity.mapView!!.map.animateCamera(CameraUpdateFactory.newLatLng(latLong))
                }
                Unit
            }
            7 -> {
                val event = first
                // The result code is set to 0 before the branch, so both the close-card path and
                // the finish path leave that code in place.
                activity.setResult(0)
                // When hideSearchCard returns true the screen stays open: analytics gets the
                // current address with false, the keyboard is hidden, and the panel shows the view
                // model's address, or a new address request starts when there is none.
                if (activity.hideSearchCard()) {
                    val analytics = activity.getAddressSearchAnalytics()
                    val currentAddress = activity.getViewModel().currentAddress
                    val locState = activity.getViewModel().getLocationState().data
                    analytics.updateAddress(currentAddress, false)
                    activity.hideKeyboard()
                    val addr = activity.getViewModel().currentAddress
                    if (addr != null) {
                        activity.updateAddressPanel(addr, null)
                    } else {
                        activity.requestAddresses(null, false, true, null, 0L)
                    }
                } else {
                    val analytics = activity.getAddressSearchAnalytics()
                    val step = activity.getViewModel().extraPointIndex
                    // Analytics receives the current address only when extraPointIndex is 0; for
                    // any other index it is sent null.
                    val addrToUpdate = if (step == 0) activity.getViewModel().currentAddress else null
                    val locState = activity.getViewModel().getLocationState().data
                    analytics.updateAddress(addrToUpdate, true)
                    // MainActivityV2 is started before finish, so when the flag is set the user
                    // lands on the main screen and not on whatever screen was below this one.
                    if (activity.getViewModel().extraNavigateToMain) {
                        val intent = Intent(activity, MainActivityV2::class.java)
                        activity.startActivity(intent)
                    }
                    activity.finish()
                }
                Unit
            }
            8 -> {
                val lifecycle = first as Lifecycle
                // Dark theme is resolved from the activity's component manager and passed with the
                // lifecycle to getBadgeColor; the color that comes back is this mode's result.
                val color = getBadgeColor(lifecycle, activity, isDarkTheme(activity.componentManager()))
                color
            }
            else -> {
                val builder = first as SnackDatasetBuilder
                builder.message = activity.getStringResolver().getStringById(com.pyaterochka.client.R.string.LocationUpdating)
                Unit
            }
        }
    }
}
