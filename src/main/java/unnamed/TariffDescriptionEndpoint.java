/*
 * Endpoint singleton named by the string "GetTariffDescription". Type alone decides equality, and
 * hashCode and toString return constants.
 */
package unnamed;

public final class TariffDescriptionEndpoint extends ApiEndpoint5 {

    public static final TariffDescriptionEndpoint ENDPOINT = new TariffDescriptionEndpoint("GetTariffDescription");

    public TariffDescriptionEndpoint(String str) {
        super(str);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TariffDescriptionEndpoint)) {
            return false;
        }
        // Any instance equals any other regardless of its string, which matches the constant
        // hashCode.
        return true;
    }

    @Override
    public final int hashCode() {
        return -1429097974;
    }

    @Override
    public final String toString() {
        return "GET_TARIFF_DESCRIPTION";
    }
}
