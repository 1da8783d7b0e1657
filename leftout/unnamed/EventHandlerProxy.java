/*
 * A client-side binder proxy for the measurement event handler interface: each method packs its
 * arguments into a Parcel and passes it on with a transaction code, 1 for logging and 2 for the
 * int query.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class EventHandlerProxy extends x19 implements gp9 {
    public EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy", 6);
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle, long j) {
        Parcel data = c0();
        // Order matters: two strings, then the bundle, then the long; the remote reader expects
        // exactly this sequence.
        data.writeString(str);
        data.writeString(str2);
        bm9.b(data, bundle);
        data.writeLong(j);
        e0(1, data);
    }

    @Override
    public final int zzf() {
        Parcel reply = a0(2, c0());
        int readInt = reply.readInt();
        // The reply is recycled once its int has been read, so it must not be read again
        // afterwards.
        reply.recycle();
        return readInt;
    }
}
