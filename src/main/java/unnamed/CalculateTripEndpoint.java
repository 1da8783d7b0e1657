/*
 * Singleton API endpoint whose path template has two %s slots to fill. Every instance equals every
 * other, hashes to one constant and prints as CALCULATE_TRIP, so it behaves as a single named
 * value.
 */
package unnamed;

public final class CalculateTripEndpoint extends ApiEndpoint5 {
    public static final CalculateTripEndpoint CALCULATE_TRIP = new CalculateTripEndpoint("api/%s/v2/order/%s/price/calculate");

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalculateTripEndpoint)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1390618270;
    }

    @Override
    public String toString() {
        return "CALCULATE_TRIP";
    }

    public CalculateTripEndpoint(String str) {
        super(str);
    }
}
