package unnamed

/**
 * Draws the route of the address search screen; the screen's component creates it
 * (ActivityInjector case 3). No member is called on it yet.
 */
class RouteDrawer
