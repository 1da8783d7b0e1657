package unnamed

/**
 * All four fields are nullable, so any of them may be absent.
 */
data class TariffsByRouteBody(
    @i57("from") val from: RoutePoint?,
    @i57("to") val to: RoutePoint?,
    @i57("categoryCode") val categoryCode: String?,
    @i57("date") val date: String?,
)
