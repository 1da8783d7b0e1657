/*
 * Wraps one fixed object and returns it from every get call. Two wrappers are equal when
 * BlendModeMapper.equal accepts their objects, and the hash and the text form also come from that
 * object.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements ValueProvider, Serializable {
    public final Object instance;

    public InstanceSupplier(Object obj) {
        this.instance = obj;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof InstanceSupplier) {
            InstanceSupplier instanceSupplier = (InstanceSupplier) obj;
            return BlendModeMapper.equal(this.instance, instanceSupplier.instance);
        }
        return false;
    }

    @Override // unnamed.ValueProvider
    public final Object get() {
        return this.instance;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the object's hash, or 31 when the object is
        // null.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override // java.lang.Object
    public final String toString() {
        String valueOf = String.valueOf(this.instance);
        // The added text is 22 characters long, 21 for the prefix and 1 for the closing
        // parenthesis, so the builder never has to grow.
        int capacity = valueOf.length() + 22;
        return new StringBuilder(capacity).append("Suppliers.ofInstance(").append(valueOf).append(")").toString();
    }
}
