/*
 * Holds a context and three providers alongside shared fields: a volatile int state starting at 0,
 * a listener list, a lock object and a volatile handle starting as null.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

public final class ServiceRegistry {
    public final Context context;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public volatile int state = 0;
    /**
     * Copy-on-write, so listeners can be iterated while others add or remove them.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final Object lock = new Object();
    public volatile ServiceHandle handle = null;

    public ServiceRegistry(Context context, Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        this.context = context;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }
}
