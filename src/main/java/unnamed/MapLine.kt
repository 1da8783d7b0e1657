/*
 * Describes a map polyline: its points, color, pixel width, opacity and level.
 */
package unnamed

import org.maplibre.android.geometry.LatLng

data class MapLine(
    val tag: String,
    val points: List<LatLng>,
    val color: Int,
    val widthPx: Int,
    val opacity: Float,
    val level: Int = 0,
)
