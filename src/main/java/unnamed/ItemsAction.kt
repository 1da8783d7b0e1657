package unnamed

/**
 * Replaces one list of the store's working draft (OrderFlowViewModel): kind 0 the services, 1 the
 * route points, 2 the tariffs.
 */
class ItemsAction(
    private val store: OrderStateStoreImpl,
    private val items: List<*>?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val draft = store.queue
        when (kind) {
            0 -> draft.services = items as List<VisibilityHolder>?
            1 -> draft.routePoints = ArrayList(items as List<RoutePoint2?>)
            else -> draft.tariffs = items as List<TaxiTariff>?
        }
    }
}
