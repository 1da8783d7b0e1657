package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The call methods list's extra rows (CallMethodsAdapter; inferred from their strings): 0, the chat
 * row, opens the support chat (the feedback screen) for the panel's ride; 1, the ticket row, opens a
 * new ticket bound to it. The panel then hides, as after a call method.
 */
class CallMethodClickListener(private val adapter: CallMethodsAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val panel = (adapter.clickHandler as CallMethodsState).panel
        // The panel's ride is -1 when it has none.
        if (kind == 0) {
            FeedbackNavigation.openFeedback(view.context, panel.rideId)
        } else {
            CoroutineLauncher.openTicketScreen(view.context, panel.rideId.takeIf { it != -1L }, TicketType(null, null))
        }
        panel.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
