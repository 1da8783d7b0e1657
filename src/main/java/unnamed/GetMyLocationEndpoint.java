/*
 * Single endpoint constant whose path has one %s slot between the addresses prefix and the _me
 * segment; any two instances compare equal and share one constant hash, in line with equals.
 */
package unnamed;

public final class GetMyLocationEndpoint extends ApiEndpoint5 {
    public static final GetMyLocationEndpoint GET_MY_LOCATION_PATH = new GetMyLocationEndpoint("api/v1/addresses/%s/_me/");

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof GetMyLocationEndpoint) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        return "GET_MY_LOCATION";
    }

    @Override
    public final int hashCode() {
        return 94983231;
    }

    public GetMyLocationEndpoint(String path) {
        super(path);
    }
}
