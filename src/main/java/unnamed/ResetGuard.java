package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ResetGuard
        implements AutoCloseable {

    public static final ResetGuard INSTANCE = new ResetGuard();
    public static final AtomicInteger counter = new AtomicInteger(0);

    @Override
    public final void close() {
        counter.set(0);
    }
}
