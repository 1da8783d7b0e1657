/*
 * Binder proxy for RemoteInterface whose constructor passes its token, descriptor and flags
 * unchanged to ProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends ProxyBase implements RemoteInterface {
    public RemoteServiceProxy(IBinder interfaceToken, String descriptor, int flags) {
        super(interfaceToken, descriptor, flags);
    }
}
