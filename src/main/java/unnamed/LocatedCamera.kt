package unnamed

/** A route-point map's first camera: centred on [point] at [zoom]. */
data class LocatedCamera(val point: LocationPoint, val zoom: Float)
