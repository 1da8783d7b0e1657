package unnamed

import android.view.View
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
    override fun invoke(p1: Any?): Any? {
        val owner = fragment
        when (kind) {
            3 -> (owner.activity as? LocationActivity)?.checkLocationAccess()
            4 -> ViewAnimations.pulse(owner.binding.locationControls.locationButton)
            5 -> owner.binding.locationControls.locationGroup.visibility =
                if (p1 as Boolean) View.VISIBLE else View.GONE
            7 -> owner.binding.locationControls.locationButton.performClick()

            9 -> {
                val analytics = owner.analytics
                val addressType = owner.sharedViewModel.addressType()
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
                // The flag is reset after tracking, so later back events report "back" unless it
                // is set again.
                analytics.backByArrow = false
                NavHostFragment.findNavController(owner).popBackStack()
            }

            // The other kinds stand in leftout/unnamed/SearchMapCallbackLeftOut.kt (s20/order-b).
            else -> (p1 as MessageSpec).apply {
                // This configures the message requested by kind 8 through a new instance of kind
                // 10.
                text = owner.stringProvider.getString(R.string.LocationUpdating)
                duration = 0
            }
        }
        return Unit
    }
}

// SearchMapCallback's reads under the built names (s20/order-b): the location access check is the activity's location
// check, the location controls the map's zoom controls with their location hint and their
// move-to-my-place control, the back's arrow flag the analytics' own.
private fun LocationActivity.checkLocationAccess() = ensureLocationEnabled()
private val FragmentAddressMapSearchBinding.locationControls get() = zoomControls
private val MapZoomControlsBinding.locationGroup get() = locationHintGroup
private val MapZoomControlsBinding.locationButton get() = tvZoomToCurrent
private var AddressMapSearchAnalytics.backByArrow: Boolean
    get() = backViaArrow
    set(value) { backViaArrow = value }

// The else's (s21/order-b): a message's settings are a snackbar's (BaseFragment.showSnackbar fills them), its text the message.
private var MessageSpec.text: String?
    get() = message
    set(value) { message = value }
