package unnamed

/**
 * A route point button's state as ActivityHelpers.bindRoutePointButton reads it (written from its lines):
 * whether it is the departure, whether its hint is hidden, and its title, hint and subtitle.
 */
data class RoutePointState(
    val isDeparture: Boolean,
    val hideHint: Boolean,
    val title: String,
    val hint: String?,
    val subtitle: String?,
)
