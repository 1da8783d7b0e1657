/*
 * Holds zoom limits, padding and a scale for a map gesture, and picks the screen point a zoom
 * should center on.
 */
package unnamed;

import android.graphics.PointF;

public final class ZoomPointCalculator {
    public final MapGestureHandler camera;
    public boolean dragging;
    public final double scale;
    public float zoom;
    public double startX;
    public double startY;
    public final float minZoom;
    public final float maxZoom;
    public final float paddingPx;

    public ZoomPointCalculator(MapGestureHandler camera, double d, float minZoom, float maxZoom, float paddingPx) {
        this.camera = camera;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.paddingPx = paddingPx;
        // The input is scaled by 0.004, so 250 becomes 1.0.
        this.scale = d * 0.004d;
    }

    /**
     * Priority order: the gesture handler's own focal point, then the view center while dragging,
     * then the controller's default.
     */
    public final PointF getAnchorPoint(MapController mapController) {
        MapGestureHandler camera = this.camera;
        MapViewHost map = camera.map;
        PointF focalPoint = camera.focalPoint;
        if (focalPoint != null) {
            return focalPoint;
        }
        if (dragging) {
            // center of the map view
            return new PointF(map.view.width() / 2.0F, map.view.height() / 2.0F);
        }
        return mapController.getDefaultFocalPoint();
    }
}
