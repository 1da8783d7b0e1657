/*
 * Style-loaded callback that finishes setting up a MapLibre map. It wraps the map, the holder's
 * config and the loaded style in a MapController, puts that controller into the holder's state
 * flow, resumes the waiting coroutine with it, and removes the holder's load-failure listener from
 * the map view.
 */
package unnamed;

import org.maplibre.android.maps.MapView;

public final class MapReadyCallback implements org.maplibre.android.maps.Style.OnStyleLoaded {
    public final int index;
    public final org.maplibre.android.maps.MapLibreMap map;
    public final MapViewHolder holder;
    public final kotlinx.coroutines.CancellableContinuation continuation;
    public final MapLoadListener listener;

    public MapReadyCallback(org.maplibre.android.maps.MapLibreMap map, MapViewHolder holder, kotlinx.coroutines.CancellableContinuation continuation, MapLoadListener listener, int i) {
        this.index = i;
        this.map = map;
        this.holder = holder;
        this.continuation = continuation;
        this.listener = listener;
    }

    @Override
    public final void onStyleLoaded(org.maplibre.android.maps.Style k) {
        // Both branches run the same steps, so the index does not change the outcome.
        int a = this.index;
        org.maplibre.android.maps.MapLibreMap b = this.map;
        MapViewHolder c = this.holder;
        MapLoadListener e = this.listener;
        kotlinx.coroutines.CancellableContinuation d = this.continuation;
        switch (a) {
            case 0: {
                // getClass() makes a null style throw before the controller is built.
                k.getClass();
                MapController controller = new MapController(b, (MapConfig) c.config, k);
                ((kotlinx.coroutines.flow.MutableStateFlow) c.store).setValue(controller);
                kotlin.Result.Companion companion = kotlin.Result.Companion;
                // The state flow is set before the continuation resumes, so code that runs after
                // the resume already finds the controller in the store. The controller is passed
                // as a plain value, which counts as a successful result.
                d.resumeWith(controller);
                ((MapView) c.mapView).removeOnDidFailLoadingMapListener(e);
                break;
            }
            default: {
                k.getClass();
                MapController controller = new MapController(b, (MapConfig) c.config, k);
                ((kotlinx.coroutines.flow.MutableStateFlow) c.store).setValue(controller);
                kotlin.Result.Companion companion = kotlin.Result.Companion;
                d.resumeWith(controller);
                ((MapView) c.mapView).removeOnDidFailLoadingMapListener(e);
            }
        }
    }
}
