package unnamed

import android.content.Context
import android.content.Intent
import com.priravik.priravik.feature.ticket.TicketActivity

/**
 * A screen a view model asks to open (FeedBackViewModel.addClick: the new-ticket screen, no ticket
 * yet, with its title). ApiClient.postDefault posts it to [screens]; FeedBackActivity opens it the
 * way it opens a ticket (TicketActivity, new_ticket). Inferred from its one caller.
 */
class OnHelpMainApiHelperDisc(val ticket: TicketExtra?, val title: String?) {
    fun intent(context: Context): Intent = Intent(context, TicketActivity::class.java)
        .putExtra("new_ticket", ticket == null)
        .putExtra("ticket_extra", ticket)

    companion object {
        /** The posted screens, each delivered once. */
        val screens = EventSubject<OnHelpMainApiHelperDisc>(0)
    }
}
