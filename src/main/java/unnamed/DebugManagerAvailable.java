/*
 * A singleton key passed Boolean.FALSE and 3 by its constructor; it prints as
 * "IsDebugManagerAvailable". Equality depends only on the class, so all instances are equal and
 * share one fixed hash code.
 */
package unnamed;

public final class DebugManagerAvailable extends ValueKey {
    public static final DebugManagerAvailable INSTANCE = new DebugManagerAvailable(Boolean.FALSE, 3);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DebugManagerAvailable)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 521418024;
    }

    @Override
    public final String toString() {
        return "IsDebugManagerAvailable";
    }

    public DebugManagerAvailable(Object obj, int i) {
        super(obj, i);
    }
}
