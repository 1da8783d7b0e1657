package unnamed

/**
 * What the destination point shows for the whole route (CreateOrderViewModel builds it,
 * RoutePointBinder kind 1 draws it): the title and subtitle, the hint, how many points have an
 * address, whether a destination is set and whether the title is only a placeholder.
 */
class RouteSummary(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val hint: String,
    @JvmField val pointCount: Int,
    @JvmField val isDestination: Boolean,
    @JvmField val isPlaceholder: Boolean
)
