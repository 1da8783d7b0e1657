/*
 * Endpoint constant whose path template has one %s slot for a value filled in later.
 */
package unnamed;

public final class CarriersCalculateEndpoint extends ApiEndpoint5 {
    public static final CarriersCalculateEndpoint CARRIERS_CALCULATE = new CarriersCalculateEndpoint("api/%s/v1/order/price/calculate-for-carriers");

    public CarriersCalculateEndpoint(String str) {
        super(str);
    }

    @Override
    public final boolean equals(Object others) {
        // Any two instances are equal regardless of their path, which matches the constant
        // hashCode.
        if (this == others) {
            return true;
        } else if (!(others instanceof CarriersCalculateEndpoint)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return 1137723810;
    }

    @Override
    public final String toString() {
        return "CARRIERS_CALCULATE";
    }
}
