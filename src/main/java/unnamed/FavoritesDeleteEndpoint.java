/*
 * Endpoint singleton named by the string "TemplateDel". Equality depends only on type, and
 * hashCode and toString return constants.
 */
package unnamed;

public final class FavoritesDeleteEndpoint extends ApiEndpoint5 {

    public static final FavoritesDeleteEndpoint INSTANCE = new FavoritesDeleteEndpoint("TemplateDel");

    public FavoritesDeleteEndpoint(String str) {
        super(str);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FavoritesDeleteEndpoint)) {
            return false;
        }
        // Type alone decides equality, which is consistent with the constant hash.
        return true;
    }

    @Override
    public final int hashCode() {
        return -1613553469;
    }

    @Override
    public final String toString() {
        return "FAVORITES_DEL";
    }
}
