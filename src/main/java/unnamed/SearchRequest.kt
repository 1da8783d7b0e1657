/*
 * Describes a camera move to a location with an optional zoom and animation duration; its hash and
 * text also fold in a fixed false skip flag.
 */
package unnamed

data class SearchRequest(val location: GeoPoint, val zoom: Float? = null, val durationMilliseconds: Long? = null) : MapCameraCommand {

    /** The call shape JointTripClickListener uses: its last argument marks defaulted parameters and changes nothing. */
    constructor(location: GeoPoint, zoom: Float?, durationMilliseconds: Long?, mask: Int) : this(location, zoom, durationMilliseconds)

    /**
     * Multiplies by 31 at each step with null counting as 0, then adds the hash of false, so equal
     * requests still hash equally.
     */
    override fun hashCode(): Int {
        val i = location.hashCode() * 31
        val i1 = (i + (zoom?.hashCode() ?: 0)) * 31
        val i2 = (i1 + (durationMilliseconds?.hashCode() ?: 0)) * 31
        return false.hashCode() + i2
    }

    override fun toString(): String =
        "SetCenter(location=$location, zoom=$zoom, durationMilliseconds=$durationMilliseconds, isSkippable=false)"
}
