/*
 * A singleton option key with a default of false. All instances compare equal and share one fixed
 * hash, so any instance works as the same map key.
 */
package unnamed;

public final class DisableHttpCacheOption extends ValueKey {
    public static final DisableHttpCacheOption INSTANCE = new DisableHttpCacheOption(Boolean.FALSE, 3);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Type is the only test: instances built with different arguments still compare equal, in
        // line with the constant hashCode.
        if (!(other instanceof DisableHttpCacheOption)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -270734065;
    }

    @Override
    public final String toString() {
        return "DisableHttpCache";
    }

    public DisableHttpCacheOption(Object obj, int i) {
        super(obj, i);
    }
}
