/*
 * Handles a click bound to a ServicesDialog on the trip activity, with the behaviour picked by
 * mode. Mode 0 half-expands a collapsed bottom sheet, swaps the action button for its progress
 * view and launches TripSuspendTask, attaching TripActivityCallback for completion. Other modes
 * report the dialog through sendAlreadyLeaving with the order id and the first tariff id. The
 * IamOut type also launches a view-model task; any other type half-expands the sheet and redraws
 * the dialog as unselected and not loading.
 */
package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.priravik.feature.trip.TripActivity

class TripClickListener(
    private val activity: TripActivity,
    private val servicesDialog: ServicesDialog,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val behavior = activity.bottomSheet
                if (behavior != null && behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                }
                // INVISIBLE keeps the button's space, so the layout does not shift while the
                // progress view shows.
                activity.binding.actionButton.visibility = View.INVISIBLE
                activity.binding.actionProgress.visibility = View.VISIBLE
                CoroutineLauncher.launch(activity, null, null, TripSuspendTask(activity, servicesDialog, null, 24), 3)
                    .invokeOnCompletion(TripActivityCallback(activity, 6))
            }
            else -> {
                val viewModel = activity.viewModel
                // The match ignores case, so iamout or IAMOUT also take this branch.
                if ("IamOut".equals(servicesDialog.type, true)) {
                    CoroutineLauncher.launch(viewModel, null, null, TripViewModelTask(viewModel, null, 5), 3)
                    val journal = activity.viewModel.tripJournal
                    val orderId = activity.viewModel.tripInfo.orderId
                    val tariffIds = activity.viewModel.tripInfo.tariffIds
                    // firstOrNull sends null when tariffIds is null or empty.
                    journal.sendAlreadyLeaving(servicesDialog, orderId, tariffIds?.firstOrNull())
                } else {
                    val journal = viewModel.tripJournal
                    val orderId = viewModel.tripInfo.orderId
                    val tariffIds = viewModel.tripInfo.tariffIds
                    journal.sendAlreadyLeaving(servicesDialog, orderId, tariffIds?.firstOrNull())
                    val behavior = activity.bottomSheet
                    if (behavior != null && behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                    servicesDialog.selected = false
                    servicesDialog.loading = false
                    activity.updateServicesDialog(servicesDialog)
                }
            }
        }
    }
}

/** The order's tariff ids, as the services-dialog button reads them. */
private val OrderStatus.tariffIds get() = tariffs
