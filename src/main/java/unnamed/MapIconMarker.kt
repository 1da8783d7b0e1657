/*
 * Describes one map marker: its tag, location, icon factory, pixel size, minimum zoom, anchor and
 * level, with five properties exposed as plain Java fields.
 */
package unnamed

data class MapIconMarker(@JvmField val tag: String,
                         @JvmField val location: LocationPoint,
                         val iconFactory: IconFactory,
                         val widthPx: Int,
                         val heightPx: Int,
                         @JvmField val minZoom: Float,
                         @JvmField val anchor: MarkerAnchor,
                         @JvmField val level: Int)
