/*
 * Binder proxy typed as LocalService; it passes remote, descriptor and type unchanged to
 * BaseBinderProxy and adds nothing.
 */
package unnamed;

import android.os.IBinder;

public final class LocalServiceProxy extends BaseBinderProxy implements LocalService {
    public LocalServiceProxy(IBinder remote, String descriptor, int type) {
        super(remote, descriptor, type);
    }
}
