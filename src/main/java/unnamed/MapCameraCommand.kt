package unnamed

/** A camera move that the map's MapCamera carries out: SearchRequest (set the centre), MapCameraPoint (a point at a zoom), MoveToPointCommand (a point at the current zoom). */
sealed interface MapCameraCommand
