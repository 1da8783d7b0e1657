/*
 * Binder endpoint that receives a result code and a Bundle from another process and hands them to
 * the RemoteCallbackTarget. Transaction 1 carries that call. The other handled codes answer
 * descriptor and probe requests, and everything else goes to the Binder base class.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteCallbackStub extends Binder implements IRemoteCallback {
    public static final int $r8$clinit;
    public final RemoteCallbackTarget callback;

    static {
        $r8$clinit = 0;
    }

    public RemoteCallbackStub(RemoteCallbackTarget remoteCallbackTarget) {
        super();
        this.callback = remoteCallbackTarget;
        attachInterface(this, IRemoteCallback.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        String str = IRemoteCallback.DESCRIPTOR;
        // For codes 1 through 16777215, the incoming parcel must start with the interface
        // descriptor, so the caller is checked before any payload is read.
        if (1 <= i && i < 16777216) {
            parcel.enforceInterface(str);
        }
        if (i == 1598968902) {
            parcel2.writeString(str);
            return true;
        }
        // Answers this probe with a normal reply holding 1.
        if (i == 16777215) {
            parcel2.writeNoException();
            parcel2.writeInt(1);
            return true;
        }
        if (i != 1) {
            return super.onTransact(i, parcel, parcel2, i2);
        }
        int readInt = parcel.readInt();
        // Read as a typed object, so a null Bundle written by the sender arrives as null.
        Bundle bundle = parcel.readTypedObject(Bundle.CREATOR);
        this.callback.onResult(readInt, bundle);
        return true;
    }
}
