/*
 * Holds a shared AtomicLong that starts at Integer.MAX_VALUE (2147483647); reset sets it to 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class ResettableCounter extends Resettable {

    public static final CounterCompanion DEFAULT_COUNTER = new CounterCompanion(0);
    public final AtomicLong value = new AtomicLong(Integer.MAX_VALUE);

    @Override
    public void reset() {
        // After a reset the value is 0, not the initial Integer.MAX_VALUE.
        value.set(0L);
    }
}
