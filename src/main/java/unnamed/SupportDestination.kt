package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where the support screen opens (SupportActivity's START_DESTINATION_ARG, its view model's navigation events and
 * NavigationListener's current destination). Some callers name it StartDestination.
 */
sealed class SupportDestination : Parcelable {
    companion object {
        // Read when asked: a field set in this class's init would hold null when LiveChatDestination is loaded first.
        val LIVE_CHAT: SupportDestination get() = LiveChatDestination
    }
}

/** The support home with its live chat and tickets cards. */
@Parcelize
data object SupportHomeDestination : SupportDestination()

/** The live chat (nav graph livechat). */
@Parcelize
data object LiveChatDestination : SupportDestination()

/** One ticket's thread (nav graph ticket, argument TICKET_ID_ARG). */
@Parcelize
data class TicketDestination(val ticketId: Long) : SupportDestination()

/** The list of the rider's tickets. */
@Parcelize
data object TicketListDestination : SupportDestination()

/** Sign-in needed before support. */
@Parcelize
data object AuthorizationDestination : SupportDestination()

/** Support is not available. */
@Parcelize
data object UnavailableDestination : SupportDestination()

/** The chats: their list when the rider has any, else the live chat. Some callers name it ChatLink. */
@Parcelize
data object ChatListDestination : SupportDestination()

/** The ticket of a given chat id (a ride's feedback), or where to go without one. */
@Parcelize
data class FeedbackDestination(val chatId: Long?) : SupportDestination()
