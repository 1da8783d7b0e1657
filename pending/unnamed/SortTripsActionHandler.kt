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
                    val lastOrNull = viewModel.timeFilter.d() as Pair<*, *>?
                    ActivityHelpers.createTimePicker(
                        callback, title, lastOrNull?.first as Date?,
                        legacyLoginDataHolder.loginData?.zoneId, getUserUseCase.settings.region?.timeZone,
                        legacyLoginDataHolder.loginData?.zoneOffset,
                        getString(R.string.Today), 256
                    ).showFragment(parentFragmentManager, "FRAGMENT_DIALOG_TAG")
                }
            }
            else -> {
                fragment.openAddressSearch(0)
            }
        }
    }
}
