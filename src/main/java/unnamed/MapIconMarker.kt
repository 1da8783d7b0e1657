package unnamed

/**
 * Marker settings with sizes in pixels; equality also compares the icon factory.
 */
data class MapIconMarker(val tag: String,
                         val location: LocationPoint,
                         val iconFactory: IconFactory,
                         val widthPx: Int,
                         val heightPx: Int,
                         val minZoom: Float,
                         val anchor: MarkerAnchor,
                         val level: Int)
