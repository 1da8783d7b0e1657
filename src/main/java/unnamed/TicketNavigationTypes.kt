package unnamed

import android.net.Uri
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.StateFlow

/*
 * What TicketNavigationLambda's showSuggestCardPanel and openIntercityOrder run on (written from their lines alone,
 * nothing builds either owner yet): the suggest-card panel's owner (its events, the rider's key, the
 * panel's state with its show count kept in the app preferences) and the order actions' owner (the app link's
 * scheme and suffix, the orders to find a route order in).
 */
interface SuggestCardOwner {
    val suggestEvents: SendChannel<SuggestCardEvent>
    val account: UserKeySource
    val suggestCardPanel: SuggestCardPanel

    interface UserKeySource {
        fun getUserKey(): String?
    }
}

class SuggestCardEvent(val userKey: String, val items: List<Any?>, val flag: Boolean)

class SuggestCardPanel(val state: StateFlow<SuggestCardPanelState>)

/** The panel's show count and whether it is shown; the count is read from the preferences it is written to. */
class SuggestCardPanelState(val prefs: Lazy<DeepLinkStore>) {
    var shown = false

    fun getShowCount(): Int = prefs.value.values["SUGGEST_CARD_PANEL_SHOW_COUNT"] as Int? ?: 0
}

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun IntPrefKey(name: String, default: Int) = PreferenceKey<Int>(name)

@Suppress("FunctionName")
fun LongPrefKey(name: String) = PreferenceKey<Long>(name)

interface OrderActionsHandler {
    val config: DeeplinkConfig
    val orders: Orders

    interface Orders {
        suspend fun findOrder(orderId: Long): Any?
    }
}

class DeeplinkConfig(val deeplinkScheme: String, val deeplinkSuffix: String)

class OrderInfo(val orderId: Long)

class RouteOrder(val routePoints: List<Point>?) {
    class Point(val placeId: Long?, val placeName: String?, val addressName: String?, val latitude: Double?, val longitude: Double?)
}

/** An app link: scheme://host?key=value&... (values encoded). */
object DeeplinkBuilder {
    fun build(query: Map<String, String>, host: String, scheme: String): String =
        "$scheme://$host?" + query.entries.joinToString("&") { "${it.key}=${Uri.encode(it.value)}" }
}

object QueryMaps {
    fun of(vararg pairs: Pair<String, String>): Map<String, String> = linkedMapOf(*pairs)
}
