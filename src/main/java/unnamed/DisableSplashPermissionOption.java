/*
 * A singleton option key with a default of false. Equality is by type alone and the hash is a
 * constant, so all instances act as one key.
 */
package unnamed;

public final class DisableSplashPermissionOption extends ValueKey {
    public static final DisableSplashPermissionOption INSTANCE = new DisableSplashPermissionOption(Boolean.FALSE, 3);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DisableSplashPermissionOption)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -643634567;
    }

    @Override
    public final String toString() {
        // The printed name differs from the class name, so logs show "IsSplashPermissionDisabled".
        return "IsSplashPermissionDisabled";
    }

    public DisableSplashPermissionOption(Object obj, int i) {
        super(obj, i);
    }
}
