/*
 * Resets two Resettables in order, first then second.
 */
package unnamed;

public final class PairedResettable extends Resettable {
    public final Resettable first;
    public final Resettable second;

    public PairedResettable(Resettable first, Resettable second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void reset() {
        try {
            first.reset();
        } finally {
            // The finally block resets second even if first.reset throws. An exception from second
            // replaces the one from first.
            this.second.reset();
        }
    }
}
