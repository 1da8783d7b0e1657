package unnamed

import com.priravik.priravik.feature.trip.TripActivity

/**
 * An action the trip screen schedules until it is started (TripActivityCallbacks): kind 27, after
 * the edit-trip screen returns OK, reads the edited order again. Inferred from its callers.
 */
class TripActivityAction(private val activity: TripActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> activity.viewModel.refresh()
        }
    }
}
