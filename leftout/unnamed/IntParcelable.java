package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class IntParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<IntParcelable> CREATOR = new SafeParcelCreator(19);
    public final int value;

    public IntParcelable(int i) {
        super(0);
        this.value = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntParcelable)) {
            return false;
        }
        IntParcelable intParcelable = (IntParcelable) obj;
        return AndroidUtils.equalsNullable(Integer.valueOf(this.value), Integer.valueOf(intParcelable.value));
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.value)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = BaseFlag.beginHeader(20293, parcel);
        BaseFlag.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.value);
        BaseFlag.finishHeader(headerStart, parcel);
    }
}
