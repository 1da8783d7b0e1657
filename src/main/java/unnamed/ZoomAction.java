/*
 * Animates a MapLibre camera by one zoom level over 600 ms and returns Unit. The argument must be
 * a CancelableCallback or null, and it is forwarded to animateCamera.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ZoomAction implements Function1 {
    public final int variant;
    public final org.maplibre.android.maps.MapLibreMap map;

    public ZoomAction(org.maplibre.android.maps.MapLibreMap map, int zoomDelta) {
        // The value is a selector, not a delta: 0 zooms in, and anything else zooms out.
        this.variant = zoomDelta;
        this.map = map;
    }

    @Override
    public final Object invoke(Object animationCallback) {
        int zoomDelta = this.variant;
        org.maplibre.android.maps.MapLibreMap map$ = map;
        org.maplibre.android.maps.MapLibreMap.CancelableCallback animationCallback$ = (org.maplibre.android.maps.MapLibreMap.CancelableCallback) animationCallback;
        switch (zoomDelta) {
            case 0: {
                // Variant 0 zooms in, for example from zoom 12 to 13.
                org.maplibre.android.camera.CameraUpdate delta = org.maplibre.android.camera.CameraUpdateFactory.zoomBy(1d);
                map$.animateCamera(delta, 600, animationCallback$);
                return Unit.INSTANCE;
            }
            default: {
                // Every variant except 0 zooms out, for example from zoom 12 to 11.
                org.maplibre.android.camera.CameraUpdate delta = org.maplibre.android.camera.CameraUpdateFactory.zoomBy(-1d);
                map$.animateCamera(delta, 600, animationCallback$);
                return Unit.INSTANCE;
            }
        }
    }
}
