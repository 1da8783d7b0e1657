/*
 * Opens support for a trip: when the activity's live chat is enabled it navigates to the chat
 * list, and otherwise it opens a ticket for the trip id and reports back through the listener.
 */
package unnamed

import com.priravik.priravik.feature.trip.TripActivity
import unnamed.ChatListDestination as ChatLink
import unnamed.TicketTypeListener

class TripChatLauncher(
    private val activity: TripActivity,
    private val tripId: Long,
    private val onResult: TicketTypeListener
) {

    fun run() {
        val fragment = activity.liveChatAvailability
        if (fragment.isLiveChatEnabled()) {
            ChatNavigator.open(activity, ChatLink)
        } else {
            CoroutineLauncher.openTicket(activity, tripId, onResult)
        }
    }

}
