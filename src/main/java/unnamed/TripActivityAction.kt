package unnamed

import com.priravik.priravik.feature.trip.TripActivity

/**
 * An action the trip screen schedules until it is started (TripActivityCallbacks): kind 27, after
 * the edit-trip screen returns OK, reads the edited order again; 3 and 4, a pay command that could not
 * open its app (DispatchingFunction 5). Inferred from its callers.
 */
class TripActivityAction(private val activity: TripActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // A pay command's SMS (3) or dialler (4) could not be opened.
            3, 4 -> activity.showToast(activity.getString(com.pyaterochka.client.R.string.ProgramErrorMsg))
            else -> activity.viewModel.refresh()
        }
    }
}
