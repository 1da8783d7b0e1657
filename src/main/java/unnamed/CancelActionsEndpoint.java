/*
 * Endpoint singleton whose path has a %s slot, formatted per order. PATH and params expose the
 * instance and its headers, and equality depends only on type.
 */
package unnamed;

public final class CancelActionsEndpoint extends ApiEndpoint5 {

    public static final CancelActionsEndpoint INSTANCE = new CancelActionsEndpoint("api/v1/order/%s/cancel/actions", HashCombiner.combine("RelatedToTrip", ""), 0);
    /** The endpoint and its headers under the names ResultMapper reads. */
    public static final CancelActionsEndpoint PATH = INSTANCE;
    /**
     * Must stay below INSTANCE, because static initializers run in declaration order and INSTANCE
     * would otherwise still be null here.
     */
    public static final java.util.Map<String, String> params = INSTANCE.headers;

    public CancelActionsEndpoint(String str, Object obj, int i) {
        super(str, obj, i);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CancelActionsEndpoint)) {
            return false;
        }
        // Any two CancelActionsEndpoint objects are equal whatever their path, which matches the
        // constant hashCode.
        return true;
    }

    @Override
    public final int hashCode() {
        return 1492286776;
    }

    @Override
    public final String toString() {
        return "CANCEL_ACTIONS";
    }
}
