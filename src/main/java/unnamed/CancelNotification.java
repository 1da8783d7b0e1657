package unnamed;

import java.util.concurrent.TimeUnit;

public final class CancelNotification extends NamedTask {
    public final long createdAtNanos;
    public final long timeoutNanos;
    /** CoroutineStep's else listens on it (no line sets it; nothing builds that kind). */
    public CancelTarget target;

    public CancelNotification(long timeoutMs) {
        super("CancelNotification");
        // nanoTime is monotonic, so elapsed checks are not affected by wall-clock changes.
        this.createdAtNanos = System.nanoTime();
        // Example: 1500 ms becomes 1,500,000,000 ns.
        this.timeoutNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
    }

    /**
     * No-argument form uses a zero timeout.
     */
    public CancelNotification() {
        this(0L);
    }
}
