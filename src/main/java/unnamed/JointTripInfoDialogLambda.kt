/*
 * Decides which dialog the joint-trip screen shows next, based on the presenter's trip data. A
 * NAME requirement sends control to the personal-info form and ends there. Otherwise the free-seat
 * count chooses between tracking an analytics event and opening the seat picker, or posting an
 * error message. Both dialogs use the same fragment tag and report back through handlers built
 * from the activity.
 */
package unnamed

import unnamed.JointTripPresenter
import android.os.Bundle
import com.pyaterochka.client.R
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.ui.fragments.SelectSeatsDialogFragment

class JointTripInfoDialogLambda(private val presenter: JointTripPresenter) {
    // Asks for missing personal data first, then for the number of seats; with no free seats shows an error.
    suspend operator fun invoke(view: JointTripHost) {
        // The host must be a JointTripInfoActivity, since this cast throws for any other type.
        val mainActivity = view as JointTripInfoActivity
        // Only a NAME requirement opens the form. SURNAME or PATRONYMIC alone, a null trip or a
        // null field list all fall through to the seat flow.
        if (presenter.jointTrip?.requiredFields
            ?.find { it.type == RequiredProfileField.ProfileFieldType.NAME } != null
        ) {
            // Name is always shown and required. Surname and patronymic are shown only when
            // listed, and required only when their mode is exactly "strict".
            SpecifyPersonalInfoFragment.newInstance(
                mainActivity.stringManager.getString(R.string.SpecifyPersonalInfo),
                SelectableItem(
                    "", displayMode = true, required = true
                ),
                SelectableItem(
                    "",
                    displayMode = presenter.jointTrip?.requiredFields
                        ?.find { it.type == RequiredProfileField.ProfileFieldType.SURNAME } != null,
                    required = presenter.jointTrip?.requiredFields
                        ?.find { it.type == RequiredProfileField.ProfileFieldType.SURNAME }?.mode == "strict"
                ),
                SelectableItem(
                    "",
                    displayMode = presenter.jointTrip?.requiredFields
                        ?.find { it.type == RequiredProfileField.ProfileFieldType.PATRONYMIC } != null,
                    required = presenter.jointTrip?.requiredFields
                        ?.find { it.type == RequiredProfileField.ProfileFieldType.PATRONYMIC }?.mode == "strict"
                ),
                needsReload = false,
                mainActivity.stringManager.getString(R.string.next),
                TaggedDispatcher(mainActivity, 26)
            ).display(mainActivity.dialogFragmentManager(), "ACTIVITY_DIALOG_TAG")
            // Returning here skips the seat flow entirely, and nothing later in this method
            // resumes it.
            return
        }

        // A null trip or null count counts as zero seats and leads to the error branch.
        val freeSeats = presenter.jointTrip?.freeSeats ?: 0
        if (freeSeats > 0) {
            val tripAnalytics = mainActivity.tripAnalytics()
            val jointTripInfo = (mainActivity.getPresenter() as JointTripPresenter).jointTrip
            tripAnalytics.dialogOpened = true

            val orderId = jointTripInfo?.orderId
            // Example: orderId 57 yields ("oid", "57"). Without an order id, an entry with an
            // empty key and value is sent in its place.
            val orderIdPair = if (orderId != null) {
                Pair("oid", orderId.toLong().toString())
            } else {
                Pair("", "")
            }
            tripAnalytics.analytics.track(
                AnalyticsEvent(
                    4,
                    "GDriveDlgReservOpen",
                    linkedMapOf(
                        orderIdPair, Pair("o_status", TripAnalytics.orderStatus(jointTripInfo) ?: "")
                    )
                )
            )

            val handler = ActionHandler2(mainActivity, 24)
            // Reads the seat count again through the activity's presenter rather than the
            // constructor's, and passes that value as extraFreeSeats.
            val seats = (mainActivity.getPresenter() as JointTripPresenter).jointTrip?.freeSeats ?: 0
            val bundle = Bundle()
            bundle.putInt("extraFreeSeats", seats)
            val fragment = SelectSeatsDialogFragment()
            fragment.listener = handler
            fragment.arguments = bundle
            fragment.showDialog(mainActivity.dialogFragmentManager(), "ACTIVITY_DIALOG_TAG")
        } else {
            // The error is posted whenever there are no free seats, including when the trip is
            // null.
            mainActivity.runAction(
                ShowMessageAction(
                    presenter.getStringResource(R.string.ProgramErrorMsg),
                    23
                )
            )
        }
    }
}
