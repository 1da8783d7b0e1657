/*
 * Wraps one MapCircleMarker as a MarkerItem; equality, hash code and text all come from the
 * wrapped marker, so wrappers of equal markers are equal.
 */
package unnamed;

public final class DrawCircleMarker implements MarkerItem {
    public final MapCircleMarker marker;

    public DrawCircleMarker(MapCircleMarker marker) {
        this.marker = marker;
    }

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof DrawCircleMarker && this.marker.equals(((DrawCircleMarker) obj).marker));
    }

    public final int hashCode() {
        return this.marker.hashCode();
    }

    public final String toString() {
        return "DrawCircleMarker(marker=" + this.marker + ')';
    }
}
