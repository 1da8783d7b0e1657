package unnamed;

import java.io.Serializable;

/**
 * A holder for a mutable value.
 */
public final class ValueHolder implements Serializable {

    /**
     * The mutable holder value.
     */
    public Object value;

    public ValueHolder() {}

    @Override
    public final String toString() {
        // String.valueOf yields "null" when no value is held.
        return String.valueOf(value);
    }

    /**
     * The int argument is ignored; this gives the same empty holder as the no-argument
     * constructor.
     */
    public ValueHolder(int unused) {}
}
