/*
 * A binder stub for the upload-batches callback interface. Incoming transaction code 2 runs the
 * stored callback; any other code returns false.
 */
package unnamed;

import android.os.Parcel;

public final class UploadBatchesCallbackStub extends xl9 implements bp9 {

    public final ik9 callback;

    public UploadBatchesCallbackStub(kq9 owner, ik9 callback) {
        super("com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        // Returning false reports the transaction as not handled here.
        if (i != 2) {
            return false;
        }
        zze();
        return true;
    }

    @Override
    public final void zze() {
        this.callback.run();
    }
}
