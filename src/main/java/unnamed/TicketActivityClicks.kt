package unnamed

import android.view.View
import com.priravik.priravik.feature.ticket.TicketActivity

/**
 * The ticket screen's taps by kind (TicketActivityHandler 6, inferred): 0, the bound trip's remove
 * button, unbinds the trip as a sent message does (no trip, the chat's availability kept).
 */
class TicketActivityClickListener(private val activity: TicketActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = activity.viewModel()
        if (kind == 0) viewModel.selectedTrip.value = Pair(null, viewModel.isChatAvailable())
    }
}

/**
 * The ticket screen's dialog buttons by kind (TicketActivityHandler 17's message dialog, inferred):
 * 1, its OK, leaves the screen as it is (the dialog closes itself).
 */
class TicketActivityCallback(private val activity: TicketActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
