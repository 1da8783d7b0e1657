package unnamed

/** A route point as an order request sends it: its address (the server's RouteEx rows are addresses). */
fun RoutePoint?.toRouteParam(): Address? = this?.pointData
