/*
 * Immutable holder for one boolean, fixed at construction.
 */
package unnamed;

public final class BooleanFlag {

    public final boolean value;

    public BooleanFlag(boolean z) {
        this.value = z;
    }
}
