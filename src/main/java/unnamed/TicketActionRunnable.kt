/*
 * Runs one of two UI actions on the ticket activity: action 0 performs a long click on the chat
 * icon view, and any other value hides the keyboard.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import com.priravik.priravik.feature.ticket.TicketActivity

class TicketActionRunnable(
    val activity: TicketActivity, val action: Int): Runnable {
    override fun run() {
        when (action) {
            0 -> {
                (activity.chatBinding.bindRideButton as AppCompatImageView).performLongClick()
            }

            else -> {
                activity.hideKeyboard()
            }
        }
    }
}
