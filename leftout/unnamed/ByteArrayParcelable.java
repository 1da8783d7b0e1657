/*
 * Wraps a byte array so it can cross process boundaries in an Android Parcel. CREATOR rebuilds
 * instances, and writeToParcel frames the array inside a header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteArrayParcelable extends ParcelableBase {
    public static final Parcelable.Creator<ByteArrayParcelable> CREATOR = new ParcelCreator(1);
    public final byte[] data;

    public ByteArrayParcelable(byte[] data) {
        super(0);
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes a copy of the bytes as field 1 inside an object header.
        int headerStart = BaseFlag.beginHeader(20293, parcel);
        // Cloning hands the parcel a snapshot, so later writes into the shared data array do not
        // change what was written.
        BaseFlag.writeBytes(parcel, 1, (byte[]) this.data.clone());
        BaseFlag.finishHeader(headerStart, parcel);
    }
}
