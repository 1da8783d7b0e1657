/*
 * Category constant whose instances all compare equal and print as "Order".
 */
package unnamed;

public final class OrderCategory extends FlagsRequest {
    public static final OrderCategory ORDER = new OrderCategory("order");

    public OrderCategory(String str) {
        super(str);
    }

    @Override
    public final boolean equals(Object others) {
        if (this == others) {
            return true;
        } else if (!(others instanceof OrderCategory)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return -1102042832;
    }

    @Override
    public final String toString() {
        return "Order";
    }
}
