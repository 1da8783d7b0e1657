/*
 * Exposes a held binder as an IInterface.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy2 implements android.os.IInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        // Returns null until remote is assigned.
        return this.remote;
    }
}
