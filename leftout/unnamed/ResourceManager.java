/*
 * Keeps a closed flag, a state object and insertion-ordered entries and keys, plus a helper that
 * closes resources without throwing.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceManager {
    /**
     * volatile so a close set on one thread is seen by other threads without locking.
     */
    public volatile boolean closed;
    public final ActivityHelpers stateMachine = new ActivityHelpers();
    public final LinkedHashMap entries = new LinkedHashMap();
    public final LinkedHashSet keys = new LinkedHashSet();

    /**
     * Null input does nothing; any exception from closing goes to Errors.handle instead of
     * reaching the caller.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                HashCombiner.close(autoCloseable);
            } catch (Exception e) {
                Errors.handle(e);
            }
        }
    }
}
