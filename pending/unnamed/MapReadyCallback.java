package unnamed;

import org.maplibre.android.maps.MapView;

/**
 * Finishes a map-loading wait: it builds a MapController, stores it, resumes the waiting
 * continuation and unregisters the listener. Both index branches do the same work.
 */
public final class MapReadyCallback implements org.maplibre.android.maps.Style.OnStyleLoaded {
    public final int index;
    public final org.maplibre.android.maps.MapLibreMap map;
    public final MapViewHolder holder;
    public final ResumableContinuation continuation;
    public final MapLoadListener listener;

    public MapReadyCallback(org.maplibre.android.maps.MapLibreMap map, MapViewHolder holder, ResumableContinuation continuation, MapLoadListener listener, int i) {
        this.index = i;
        this.map = map;
        this.holder = holder;
        this.continuation = continuation;
        this.listener = listener;
    }

    @Override
    public final void onStyleLoaded(org.maplibre.android.maps.Style k) {
        int a = this.index;
        org.maplibre.android.maps.MapLibreMap b = this.map;
        MapViewHolder c = this.holder;
        MapLoadListener e = this.listener;
        ResumableContinuation d = this.continuation;
        switch (a) {
            case 0: {
                // A null argument fails here, before any state is changed.
                k.getClass();
                MapController controller = new MapController(b, (MapConfig) c.config, k);
                ((ValueStore) c.store).update(null, controller);
                ResultsCompanion companion = Results.Companion;
                d.resumeWith(controller);
                ((MapView) c.mapView).removeOnDidFailLoadingMapListener(e);
                break;
            }
            default: {
                k.getClass();
                MapController controller = new MapController(b, (MapConfig) c.config, k);
                ((ValueStore) c.store).update(null, controller);
                ResultsCompanion companion = Results.Companion;
                d.resumeWith(controller);
                ((MapView) c.mapView).removeOnDidFailLoadingMapListener(e);
            }
        }
    }
}
