package unnamed

/** A command on the map's markers: draw or remove a circle, an icon or the route's markers. */
interface MarkerItem
