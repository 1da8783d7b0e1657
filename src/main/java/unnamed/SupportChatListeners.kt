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

/**
 * An id with its items: a support search's suggested replies (FeedBackActivity reads suggestions/text)
 * and an order's contacts (ChatActivity calls it Order and keeps it under CALL_CONTACT, where
 * ChatActivityLambda reads it back as SearchResult: id, items, an item's id and value).
 */
class SearchResult(@JvmField val id: String, @JvmField val status: Any?, @JvmField val items: List<SearchSuggestion>) {
    val suggestions: List<SearchSuggestion> get() = items
    val contacts: List<SearchSuggestion> get() = items
    /** A call methods list's code and title (CallMethodsPanelUpdater, SwitchClickListener 7): its id and status. */
    val code: String get() = id
    val title: String? get() = status as? String
}

/**
 * One item of a SearchResult: its id and value (a reply's text, a contact's phone), and the call centre's phone;
 * as a call method (CallMethodsAdapter) also its type ("sip", "call_direct" ...), title and description.
 */
class SearchSuggestion @JvmOverloads constructor(
    @JvmField val id: String,
    @JvmField val value: String,
    val callCenterPhone: String,
    @JvmField val type: String = "",
    @JvmField val title: String? = null,
    @JvmField val description: String = "",
) {
    val text: String get() = value
    val phone: String get() = value
}

/** The ride selector of a ticket (TicketActivity): binding a trip to the ticket, links and snackbars in its chat. */
interface RideBindListener {
    fun onRideSelected(rideGroup: RideGroup, confirmed: Boolean)

    fun onSelectorShown()

    fun onSelectorClosed()

    fun handleLink(link: String): Boolean

    fun canShowSnackbar(): Boolean

    fun onLoadError(exception: Exception)
}

/** The rides a ticket can be bound to as one choice (tripId: the trip the ticket names); a ride's notice is confirmed before binding. */
class RideGroup(val rides: List<Ride>, val tripId: Long? = null) {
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

/** ChatActivity's name for the order's contacts it keeps under CALL_CONTACT. */
typealias Order = SearchResult
