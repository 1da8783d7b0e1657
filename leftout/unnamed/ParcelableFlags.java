/*
 * Immutable holder of an int code, two booleans and two more ints that writes itself into a
 * Parcel; reading back goes through the shared ParcelCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableFlags extends SuspendLambdaBase {
    public static final Parcelable.Creator<ParcelableFlags> CREATOR = new ParcelCreator(18);
    public final int code;
    public final boolean enabled;
    public final boolean visible;
    public final int priority;
    public final int count;

    public ParcelableFlags(int a, boolean b, boolean c, int d, int e) {
        super(0);
        this.code = a;
        this.enabled = b;
        this.visible = c;
        this.priority = d;
        this.count = e;
    }

    /**
     * Fields are written in a fixed order under ids 1 to 5, each after its own header and each as
     * one int, with the booleans stored as 1 or 0. The position returned by beginObject must be
     * passed to finishObject to close the block.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int t0 = BaseFlag.beginObject(20293, parcel);
        BaseFlag.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        BaseFlag.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        BaseFlag.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        BaseFlag.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.priority);
        BaseFlag.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.count);
        BaseFlag.finishObject(t0, parcel);
    }
}
