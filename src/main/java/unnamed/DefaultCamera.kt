package unnamed

/** A route-point map's first camera when no point is known: the map's own default view. */
object DefaultCamera
