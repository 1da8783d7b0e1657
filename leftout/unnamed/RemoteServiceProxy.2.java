/*
 * Binder proxy typed as RemoteService, handing remote, descriptor and type straight to
 * BaseBinderProxy with no members of its own.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends BaseBinderProxy implements RemoteService {
    public RemoteServiceProxy(IBinder remote, String descriptor, int type) {
        super(remote, descriptor, type);
    }
}
