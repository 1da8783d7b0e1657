/*
 * Collects a map line's tag, points, color, width and opacity, and build turns the current values
 * into a MapLine. Equality and hashing cover every field plus a fixed level of 0.
 */
package unnamed

import org.maplibre.android.geometry.LatLng

public class MapLineBuilder(
    public val tag: String
) {
    public var points: List<LatLng> = emptyList()
    public var color: Int = 0
    public var widthPx: Int = 1
    public var opacity: Float = 1f

    public fun build(): MapLine =
        MapLine(tag, points, color, widthPx, opacity)

    public fun points(points: List<LatLng>) {
        this.points = points
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapLineBuilder) return false
        // Comparing opacity with compareTo makes NaN equal to NaN and 0f differ from -0f, which
        // matches Float.hashCode.
        return tag == other.tag && points == other.points && color == other.color &&
                widthPx == other.widthPx && opacity.compareTo(other.opacity) == 0
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = result * 31 + points.hashCode()
        result = result * 31 + color.hashCode()
        result = result * 31 + widthPx.hashCode()
        result = result * 31 + opacity.hashCode()
        // The level is always 0
        result = result * 31 + 0.hashCode()
        return result
    }

    override fun toString(): String =
        "MapLineBuilder(tag=$tag, points=$points, color=$color, widthPx=$widthPx, opacity=$opacity, level=0)"
}
