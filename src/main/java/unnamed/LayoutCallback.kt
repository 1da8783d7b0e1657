package unnamed

import android.view.View
import com.priravik.priravik.feature.ticket.TicketActivity

/**
 * TicketActivity's layout callback (kind 7, ViewExtensions.whenLaidOut on the bound trip): once the
 * bound trip has its size, the snackbar border is placed above it again (contentView reads the
 * measured height). Inferred from the call's comment.
 */
class LayoutCallback(private val activity: TicketActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.contentView
    }
}
