package unnamed

/**
 * What the route editor lets the rider change; EditRoutePanel builds it from its config. [address]
 * is the rider's place id that point titles are shortened by, [isEditable] adds the "add point" row,
 * and a null flag counts as allowed.
 */
data class RouteState(
    val address: Int?,
    val isEditable: Boolean,
    val isLastEnabled: Boolean?,
    val isOtherEnabled: Boolean?,
)
