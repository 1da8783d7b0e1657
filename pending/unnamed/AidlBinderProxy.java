package unnamed;

import android.os.IBinder;

public final class AidlBinderProxy implements RemoteInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
