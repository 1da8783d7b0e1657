/*
 * Keeps a required source reference; the kind argument does not change what is stored, because
 * both branches assign the same value.
 */
package unnamed;

public final class WrapperHolder {
    public final WrappedSource wrapped;

    public WrapperHolder(WrappedSource wrappedSource, int kind) {
        // A null source throws NullPointerException here, before the field is assigned.
        wrappedSource.getClass();
        switch (kind) {
            case 1:
                this.wrapped = wrappedSource;
                return;
            default:
                this.wrapped = wrappedSource;
                return;
        }
    }
}
