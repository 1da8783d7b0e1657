package unnamed;

import org.maplibre.android.maps.MapView;

public final class ForegroundRemover implements MapFrameListener {
    public int frameCount;
    public final MapView mapView;

    public ForegroundRemover(MapView mapView) {
        this.mapView = mapView;
        mapView.addOnDidFinishRenderingFrameListener(this);
    }

    // Drops the foreground after the third rendered frame, then stops listening
    @Override
    public final void onMapRendered() {
        MapView mapView = this.mapView;
        // The map is handed over at once once it is ready.
        mapView.getMapAsync(map -> {
        if (map.getStyle() != null && map.getStyle().isFullyLoaded() && ++this.frameCount == 3) {
            mapView.setForeground(null);
            mapView.removeOnDidFinishRenderingFrameListener(this);
        }
        });
    }
}
