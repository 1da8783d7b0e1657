/*
 * Map camera command to move to a point; equality and hash use only the location, with a fixed
 * 1000 ms duration.
 */
package unnamed

class MoveToPointCommand(val location: LocationPoint) : MapCameraCommand {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is MoveToPointCommand && location == other.location
    }

    override fun hashCode(): Int = location.hashCode() * 31 + 1000L.hashCode()

    override fun toString(): String = "Point(location=$location, durationMillis=1000)"
}
