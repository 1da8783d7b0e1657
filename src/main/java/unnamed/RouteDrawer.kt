package unnamed

/**
 * Draws the route of the address search screen; the screen's component creates it
 * (ActivityInjector case 3). No member is called on it yet.
 */
class RouteDrawer {
    companion object {
        /** OrderMapActions 7's route: its points as the map's route line (MapRouteExtensions.drawRoute);
         * its style, segments and animation go unread there. */
        @Suppress("UNUSED_PARAMETER")
        fun draw(controller: MapController, context: android.content.Context, points: List<LocationPoint>, style: Any?,
            segments: List<Any?>, animate: Boolean) =
            MapRouteExtensions.drawRoute(controller, context, emptyList(), emptyList(), points.map { GeoPoint(it.latitude, it.longitude) }, false)
    }
}
