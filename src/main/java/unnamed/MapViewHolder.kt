package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import org.maplibre.android.maps.MapView

/**
 * A map view waiting for its style: the view, the settings it was opened with and the state that
 * receives the MapController once the style has loaded (MapReadyCallback).
 */
open class MapViewHolder(
    @JvmField val mapView: MapView,
    @JvmField val config: MapConfig,
    @JvmField val store: MutableStateFlow<MapController?>
)
