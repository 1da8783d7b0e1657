/*
 * Growable buffer of long values whose live count is tracked separately from the backing array's
 * capacity.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayBuffer extends ArrayBufferBase {
    public long[] values;
    public int size;

    @Override
    public final Object get() {
        // Returns a new array holding only the first size elements.
        return Arrays.copyOf(this.values, this.size);
    }

    @Override
    public final void ensureCapacity(int desiredCapacity) {
        if (this.values.length < desiredCapacity) {
            int growth = this.values.length * 2;
            // Grows to whichever is larger, double the current length or the request: length 4
            // asking for 5 gives 8, asking for 20 gives 20.
            this.values = Arrays.copyOf(this.values, growth < desiredCapacity ? desiredCapacity : growth);
        }
    }

    @Override
    public final int size() {
        return this.size;
    }
}
