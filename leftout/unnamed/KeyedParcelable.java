/*
 * Pairs an integer code with a payload for parceling. writeToParcel writes both inside one object
 * header: the code as field 2 with a declared size of 4 bytes, and the payload as field 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class KeyedParcelable extends BaseParcelable {

    public static final Parcelable.Creator<KeyedParcelable> CREATOR = new ParcelCreatorFactory(8);
    public final int code;
    public final PayloadData payload;

    public KeyedParcelable(int i, PayloadData payloadData) {
        super(0);
        this.code = i;
        this.payload = payloadData;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position must be passed to finishObjectHeader after all fields are written.
        int headerPosition = BaseFlag.beginObjectHeader(20293, parcel);
        BaseFlag.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.code);
        BaseFlag.writeParcelable(parcel, 3, this.payload, i);
        BaseFlag.finishObjectHeader(headerPosition, parcel);
    }
}
