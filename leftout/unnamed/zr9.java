/*
 * Thread factory with two naming modes, set by the constructor used, and both modes create threads
 * through Executors.defaultThreadFactory(). Mode 0 gives every thread the same fixed name. Mode 1
 * prefixes the default name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class zr9 implements ThreadFactory {
    public final int a;
    public final ThreadFactory b;

    public zr9(yt9 owner) {
        this.a = 0;
        this.b = Executors.defaultThreadFactory();
    }

    @Override
    public final Thread newThread(Runnable r) {
        int m = this.a;
        ThreadFactory delegate = this.b;
        switch (m) {
            case 0:
                Thread thread = delegate.newThread(r);
                thread.setName("ScionFrontendApi");
                return thread;
            default:
                Thread thread2 = delegate.newThread(r);
                // Only mode 1 checks for null, logging through v95.j and returning null. For
                // example, pool-1-thread-1 becomes punchpool-1-thread-1.
                if (thread2 != null) {
                    thread2.setName("punch".concat(String.valueOf(thread2.getName())));
                    return thread2;
                }
                v95.j("Default ThreadFactory returned null thread");
                return null;
        }
    }

    public zr9() {
        this.a = 1;
        this.b = Executors.defaultThreadFactory();
    }
}
