package unnamed

import com.google.gson.JsonObject
import org.maplibre.android.utils.ColorUtils
import org.maplibre.geojson.Feature
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point

/**
 * Turns a route line (MapLine) into the GeoJSON line feature that MapController's solid and dash
 * line sources show (kind 16), with the properties their line layers read.
 */
class LineFeatureMapper(kind: Int) : FeatureMapper {
    override fun toFeature(o: Any?): Feature {
        val line = o as MapLine
        val properties = JsonObject()
        properties.addProperty("LINE_COLOR_PROPERTY", ColorUtils.colorToRgbaString(line.color))
        properties.addProperty("LINE_WIDTH_PROPERTY", line.widthPx)
        properties.addProperty("LINE_LEVEL_PROPERTY", line.level)
        properties.addProperty("OPACITY_PROPERTY", line.opacity)
        val points = line.points.map { Point.fromLngLat(it.longitude, it.latitude) }
        return Feature.fromGeometry(LineString.fromLngLats(points), properties)
    }
}
