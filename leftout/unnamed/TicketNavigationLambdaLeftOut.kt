/*
 * Left out of the build (DECISION 2 by analogy): two top-level functions of TicketNavigationLambda.kt that
 * nothing calls and whose receivers (SuggestCardOwner, OrderActionsHandler) exist nowhere in the tree.
 */
package unnamed

class TicketNavigationLambdaLeftOut {

/**
 * After a pause, reports the suggest card panel and stores its show count and show time.
 */
suspend fun SuggestCardOwner.showSuggestCardPanel(
    firstList: List<*>,
    secondList: List<*>,
    flag: Boolean
) {
    // Waits 15000 ms (15 s). If the coroutine is cancelled during the wait, the event and the pref
    // updates are skipped.
    CoroutineDelays.delay(15000L)
    val events = suggestEvents
    val userKey = account.getUserKey()
    // A missing user key is sent as an empty string.
    val key = userKey ?: ""
    // The combined list puts secondList's items before firstList's.
    val items = secondList + firstList
    events.send(SuggestCardEvent(key, items, flag))
    val state = suggestCardPanel.state.value
    val count = state.getShowCount()
    val prefs = state.prefs
    // Stores the previous count plus one. For example, a count of 2 is saved as 3, and the key's
    // default is 0.
    prefs.value.put(IntPrefKey("SUGGEST_CARD_PANEL_SHOW_COUNT", 0), count + 1)
    state.shown = true
    // The show time is stored in epoch milliseconds.
    val now = System.currentTimeMillis()
    prefs.value.put(LongPrefKey("SUGGEST_CARD_PANEL_SHOW_DATE"), now)
}

/**
 * Opens the intercity order deeplink built from the route points of the given order.
 */
suspend fun OrderActionsHandler.openIntercityOrder(
    order: OrderInfo,
    keepDirection: Boolean,
    context: Context
) {
    val config = this.config
    val found = orders.findOrder(order.orderId)
    if (found != null) {
        // A safe cast, so an order that is not a RouteOrder ends the function without doing
        // anything.
        val routeOrder = runCatching { found as? RouteOrder }.getOrNull()
        if (routeOrder != null) {
            // With keepDirection true, index is 1, so start is point 0 (1 xor 1) and end is point
            // 1. With false, start is point 1 and end is point 0, which reverses the route. A list
            // with fewer than two points gives null, and nothing opens.
            val index = if (keepDirection) 1 else 0
            val start = routeOrder.routePoints?.getOrNull(index xor 1)
            val end = routeOrder.routePoints?.getOrNull(index)
            if (start != null && end != null) {
                val scheme = config.deeplinkScheme
                // Missing fields become empty strings, so every query key is always present.
                val pairs = arrayOf(
                    Pair("startPlaceId", start.placeId?.toString() ?: ""),
                    Pair("startPlaceName", start.placeName ?: ""),
                    Pair("startAddressName", start.addressName ?: ""),
                    Pair("startLatitude", start.latitude?.toString() ?: ""),
                    Pair("startLongitude", start.longitude?.toString() ?: ""),
                    Pair("endPlaceId", end.placeId?.toString() ?: ""),
                    Pair("endPlaceName", end.placeName ?: ""),
                    Pair("endAddressName", end.addressName ?: ""),
                    Pair("endLatitude", end.latitude?.toString() ?: ""),
                    Pair("endLongitude", end.longitude?.toString() ?: "")
                )
                val link = DeeplinkBuilder.build(QueryMaps.of(*pairs), "createintercityorder", scheme)
                val suffix = config.deeplinkSuffix
                // Logging and launch run inside runCatching. A failure, such as no activity
                // handling the URI, is logged through AppLog.error instead of being thrown.
                runCatching {
                    AppLog.debug(context, "Deeplink", "String: " + Extensions.joinLink(link, suffix))
                    val uri = Uri.parse(Extensions.joinLink(link, suffix))
                    context.startActivity(Intent("android.intent.action.VIEW", uri))
                }.exceptionOrNull()?.let { AppLog.error(context, it) }
            }
        }
    }
}
}
