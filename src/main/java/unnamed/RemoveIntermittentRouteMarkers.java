/*
 * A stateless marker command: all instances are equal and share one hash code. Each prints as
 * removing icon markers with the intermittent route marker prefix.
 */
package unnamed;

public final class RemoveIntermittentRouteMarkers implements MarkerItem {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof RemoveIntermittentRouteMarkers;
    }

    @Override
    public final int hashCode() {
        return -2020567588;
    }

    @Override
    public final String toString() {
        return "RemoveIconMarkersByPrefix(prefix=INTERMITTENT_ROUTE_MARKER)";
    }
}
