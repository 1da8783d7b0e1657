/*
 * Handles a click on the search fragment according to the action code fixed at construction. Code
 * 0 opens address search with 1, code 1 tracks an analytics event and shows a time picker, and any
 * other code opens address search with 0. The clicked view and tag are ignored.
 */
package unnamed

import android.view.View
import com.pyaterochka.client.R
import java.util.Date

class SortTripsActionHandler(
    val fragment: SearchJointTripFragment,
    val action: Int
) : (@ParameterName(name = "button") View, @ParameterName(name = "tag") String) -> Unit {
    override fun invoke(button: View, tag: String) {
        when (action) {
            0 -> {
                fragment.openAddressSearch(1)
            }
            1 -> {
                with(fragment) {
                    analytics.tracker.track(AnalyticsEvent(6, "GDriveSearchTimeClk", null))
                    val callback = ICancelableCallback2(this, 5)
                    val title = getString(R.string.SortTripsFrom)
                    // A null filter value gives the picker no preset time; otherwise the pair's
                    // first element is the initial time.
                    val lastOrNull = viewModel.timeFilter.value as Pair<*, *>?
                    ActivityHelpers.createTimePicker(
                        callback, title, lastOrNull?.first as Date?,
                        legacyLoginDataHolder.loginData?.zoneId, legacyLoginDataHolder.loginData?.city?.cityName,
                        legacyLoginDataHolder.loginData?.zoneOffset,
                        showDayOfWeek = getString(R.string.Today)
                    ).showFragment(parentFragmentManager, "FRAGMENT_DIALOG_TAG")
                }
            }
            else -> {
                fragment.openAddressSearch(0)
            }
        }
    }
}

/*
 * The search's names as the time picker reads them: the rider's login data (the app graph's LegacyLoginDataHolder,
 * the fragment's feature flags) with its zone id; the sign-in answer names no zone offset (the picker's lead time),
 * so its default stands.
 */
private val SearchJointTripFragment.legacyLoginDataHolder get() = featureFlags as LegacyLoginDataHolder
private val TimeValue.zoneId get() = timeZoneId
private val TimeValue.zoneOffset: Int? get() = null

/** The joint-trip search's time picker (SortTripsActionHandler 1, kind 5): the first commit's SortCallback, onTimeSelected. */
typealias ICancelableCallback2 = SortCallback
