package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity

/**
 * EditTripActivity's callbacks by kind: 1 and 5 are the route point views' pre-layout listeners
 * (rpvTo, rpvFrom), which start the screen's bounds transition before a point's text changes, so
 * the change animates. 0 and 2 are the delete dialog's confirm and cancel (ConfirmDialogs, not
 * written yet). TicketNavigationLambda builds kind 24 over JointTripInfoActivity (its ticket-types
 * sheet's listener, not written yet).
 */
class ActivityCallback(private val owner: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1, 5 -> EditTripActivity.applyLayoutTransition((owner as EditTripActivity).binding.scrollContainer)
            else -> Unit
        }
    }
}
