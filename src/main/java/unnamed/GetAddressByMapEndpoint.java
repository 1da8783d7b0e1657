/*
 * Endpoint constant for an address path with one %s placeholder.
 */
package unnamed;

public final class GetAddressByMapEndpoint extends ApiEndpoint5 {
    public static final GetAddressByMapEndpoint GET_ADDRESS_BY_MAP = new GetAddressByMapEndpoint("api/v1/addresses/%s/");

    public GetAddressByMapEndpoint(String str) {
        super(str);
    }

    @Override
    public final boolean equals(Object others) {
        // Equality depends only on the type, so every instance equals every other and all share
        // one hash code.
        if (this == others) {
            return true;
        } else if (!(others instanceof GetAddressByMapEndpoint)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return -1673286296;
    }

    @Override
    public final String toString() {
        return "GET_ADDRESS_BY_MAP";
    }
}
