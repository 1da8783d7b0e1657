/*
 * Reads map view settings from styled attributes.
 */
package unnamed;

import android.content.res.TypedArray;

import org.maplibre.android.geometry.LatLng;

public final class MapViewAttributes {
    public double maxZoom;
    public double minZoom;
    public double pitch;
    public LatLng center;

    public MapViewAttributes(TypedArray typedArray) {
        // -1 marks each value as unset when no attributes are supplied; center then stays null.
        this.minZoom = -1.0;
        this.maxZoom = -1.0;
        this.pitch = -1.0;
        if (typedArray != null) {
            // With attributes present, any missing entry reads as 0 rather than -1.
            this.minZoom = (double) typedArray.getFloat(5, 0.0f);
            this.center = new LatLng((double) typedArray.getFloat(8, 0.0f), (double) typedArray.getFloat(9, 0.0f));
            this.maxZoom = (double) typedArray.getFloat(10, 0.0f);
            this.pitch = (double) typedArray.getFloat(11, 0.0f);
        }
    }
}
