package unnamed;

import android.os.IInterface;

import android.os.IBinder;

public final class AidlBinderProxy implements IInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
