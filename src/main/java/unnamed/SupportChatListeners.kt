package unnamed

/*
 * The callbacks the support screens implement (FeedBackActivity, TicketActivity): written from
 * their overrides, with only those members.
 */

/** A failed ticket list load and its retry (FeedBackActivity). */
interface ErrorHandlerListener {
    fun onRetryClick()

    fun onLoadError(ex: Exception)
}

/** The support search and its suggestions (FeedBackActivity). */
interface SearchSuggestionListener {
    fun onQueryTextSubmit(s: String): Boolean

    fun onSendMessage(searchResult: SearchResult, isFromSuggestion: Boolean)

    fun onChatEmpty()
}

/** A support search answer: the suggested replies, best first. */
class SearchResult(val suggestions: List<Suggestion>) {
    class Suggestion(val text: String)
}

/** The ride selector of a ticket (TicketActivity): binding a trip to the ticket, links and snackbars in its chat. */
interface RideBindListener {
    fun onSelectorShown()

    fun onRideSelected(rideGroup: RideGroup, confirmed: Boolean)

    fun onSelectorClosed()

    fun handleLink(link: String): Boolean

    fun canShowSnackbar(): Boolean

    fun onLoadError(exception: Exception)
}

/** The rides a ticket can be bound to as one choice; a ride's notice is confirmed before binding. */
class RideGroup(val rides: List<Ride>) {
    class Ride(val notice: String)
}

/** The trip chat host's callbacks (ChatActivity; its import names it SearchSuggestionListener): contacting the driver. */
interface ChatContactListener {
    fun onChatOpened(order: Order, fromCallScreen: Boolean)

    fun onDialogDismissed()

    fun onCallEnded()

    fun shouldShowBackButton(): Boolean

    fun onSearchSubmit(value: String): Boolean
}

/** An order as the trip chat's contact step sees it: its id, status and whom to call. */
data class Order(val id: Long, val status: String?, val contacts: List<OrderContact>)

/** A contact of an order: a phone to call, or the call centre's. */
data class OrderContact(val id: Long, val phone: String, val callCenterPhone: String)
