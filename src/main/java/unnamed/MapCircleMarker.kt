/*
 * Immutable holder of six properties whose equality, hash and text cover all of them, in the shape
 * of a data class's generated members.
 */
package unnamed

class MapCircleMarker(val tag: String, val strokePx: Int, val color: Int, val radiusPx: Float, val location: LocationPoint, val isFilled: Boolean) {

    override fun equals(other: Any?): Boolean {
        var returning = false
        if (this === other) {
            returning = true
        } else if (other is MapCircleMarker && tag == other.tag && strokePx == other.strokePx && color == other.color && radiusPx.compareTo(other.radiusPx) == 0 && location == other.location && isFilled == other.isFilled) {
            returning = true
        }
        return returning
    }

    override fun hashCode(): Int = (((HashCombiner.mixInt(color, HashCombiner.mixInt(strokePx, tag.hashCode() * 31, 31), 31) + radiusPx.hashCode()) * 31 + location.hashCode()) * 31 + isFilled.hashCode())

    override fun toString(): String = "MapCircleMarker(tag=${tag}, strokePx=${strokePx}, color=${color}, radiusPx=${radiusPx}, location=${location}, isFilled=${isFilled})"
}
