package unnamed;

import org.maplibre.android.maps.MapView;

public final class ForegroundRemover implements MapFrameListener {
    public int frameCount;
    public final MapView mapView;

    public ForegroundRemover(MapView mapView) {
        this.mapView = mapView;
        mapView.a.i.add(this);
    }

    // Drops the foreground after the third rendered frame, then stops listening
    @Override
    public final void onMapRendered() {
        MapView mapView = this.mapView;
        org.maplibre.android.maps.MapLibreMap map = mapView.e;

        if (map != null && map.g() != null && mapView.e.g().f && ++this.frameCount == 3) {
            mapView.setForeground(null);
            mapView.a.i.remove(this);
        }
    }
}
