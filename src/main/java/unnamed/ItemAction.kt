package unnamed

/**
 * Replaces one item of a list of the store's working draft (OrderFlowViewModel.setRoutePoint):
 * kind 4 the route point at [index]; an index one past the end adds the point.
 */
class ItemAction(
    private val store: OrderStateStoreImpl,
    private val index: Int,
    private val item: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val draft = store.queue
        when (kind) {
            4 -> {
                val points = ArrayList(draft.routePoints)
                if (index < points.size) points[index] = item as RoutePoint2? else points.add(item as RoutePoint2?)
                draft.routePoints = points
            }
            else -> Unit
        }
    }
}
