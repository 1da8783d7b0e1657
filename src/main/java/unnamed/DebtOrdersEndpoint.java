/*
 * Single endpoint constant for the account's debt orders, with one %s format slot in its path.
 * Equality ignores the path, so every instance of this class counts as equal and shares one fixed
 * hash code.
 */
package unnamed;

public final class DebtOrdersEndpoint extends ApiEndpoint5 {
    /**
     * Must stay above params, which reads this constant's headers during static setup; placed
     * below it, params would read from null.
     */
    public static final DebtOrdersEndpoint DEBT_ORDERS_PATH = new DebtOrdersEndpoint("api/%s/v1/account/debt/orders");
    /** Its headers, as ResultMapper reads them. */
    public static final java.util.Map<String, String> params = DEBT_ORDERS_PATH.headers;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DebtOrdersEndpoint) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        return "DEBT_ORDERS";
    }

    @Override
    public final int hashCode() {
        return 1441611505;
    }

    public DebtOrdersEndpoint(String path) {
        super(path);
    }
}
