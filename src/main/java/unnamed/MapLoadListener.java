package unnamed;

import org.maplibre.android.maps.MapView;

/** Hears that the map view failed to load its style (MapView's did-fail-loading-map listener). */
public interface MapLoadListener extends MapView.OnDidFailLoadingMapListener {
}
