package unnamed

/** The route-point screen's map: the texts over it and where its camera starts (LocatedCamera or DefaultCamera). */
data class RouteMapState(val title: String, val subtitle: String, val camera: Any)
