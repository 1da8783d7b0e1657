/*
 * Process-wide singleton that holds a TaskRunner and reports whether the caller runs on the main
 * thread.
 */
package unnamed;

import android.os.Looper;

public final class AppSingleton extends MapMarkerHelper {
    public static volatile AppSingleton instance;
    public static final ThreadExecutor sentinel = new ThreadExecutor(0);
    public final TaskRunner callbacks = new TaskRunner();

    /**
     * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
     * object, and the lock makes sure only one instance is created.
     */
    public static AppSingleton getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (AppSingleton.class) {
            if (instance == null) {
                instance = new AppSingleton();
            }
        }

        return instance;
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
