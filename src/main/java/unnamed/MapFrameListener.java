package unnamed;

import org.maplibre.android.maps.MapView;

/** A map view's frame listener: onMapRendered runs after each frame the renderer finishes. */
public interface MapFrameListener extends MapView.OnDidFinishRenderingFrameListener {

    void onMapRendered();

    @Override
    default void onDidFinishRenderingFrame(boolean fully, double frameEncodingTime, double frameRenderingTime) {
        onMapRendered();
    }
}
