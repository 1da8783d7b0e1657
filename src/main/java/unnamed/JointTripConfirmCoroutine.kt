/*
 * Confirms joining a trip by showing progress, tracking a join event, then handing a deep link to
 * the presenter's router. On success it reloads the trip, hides progress and opens the info dialog
 * only while the trip is still active; on any other result it hides progress and shows an error
 * dialog.
 */
package unnamed

import com.pyaterochka.client.R
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity

class JointTripConfirmCoroutine(
    private val presenter: JointTripPresenter,
    private val departure: String,
    private val arrival: String,
    private val tripId: String,
    private val isJoint: Boolean,
) {
    suspend fun invoke(host: JointTripHost) {
        host.showProgress()
        presenter.analytics.tracker.value.track(TripJoinEvent(departure, arrival, tripId, isJoint))

        when (val result = presenter.router.handleDeepLink("")) {
            is Success -> {
                presenter.loadTrip()
                val activity = host as JointTripInfoActivity
                activity.hideProgress()
                if (presenter.isTripActive()) {
                    presenter.launch(presenter.scope(), JointTripInfoDialogLambda(presenter, null))
                }
            }

            else -> {
                val activity = host as JointTripInfoActivity
                activity.hideProgress()

                // Takes the failure's error message when there is one, and otherwise the generic
                // program error string, which also covers non-failure results.
                val msg = (result as? Failure)?.error?.message
                    ?: presenter.getString(R.string.ProgramErrorMsg)
                activity.showDialog(MessageDialogLambda(msg, 23))
            }
        }
    }
}
