package unnamed

/**
 * What RemoteFetchLambda (and CancelOrderReminderCoroutine, as networkClient) fetches through:
 * the app's network router and host resolver, each taken on first use.
 */
class TicketRepositoryOwner(val networkRouter: Lazy<NetworkRouter>, val hostResolver: Lazy<HostResolver>) {
    val networkClient: Lazy<NetworkRouter> get() = networkRouter
}

/** The two paths RemoteFetchLambda fills with an entity id (paths of the API's own form; nothing serves them). */
class UrlTemplates(val path: Any?) {
    companion object {
        val instance = UrlTemplates("api/v1/tickets/%d")
    }
}

class UrlTemplatesAlt(val path: Any?) {
    companion object {
        val instance = UrlTemplatesAlt("api/v1/orders/%d")
    }
}

class TicketListTypeToken : com.google.gson.reflect.TypeToken<List<com.priravik.domain.model.tickets.Ticket>>()
class OrderListTypeToken : com.google.gson.reflect.TypeToken<List<OrderStatus>>()
