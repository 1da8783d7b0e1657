/*
 * Parcelable value holding one point index, which alone drives equals and hashCode. writeToParcel
 * writes just that int. CREATOR is an IndexedParcelCreator built with 29.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class RemovePoint implements SavedStateParcelable {

    public static final Parcelable.Creator<RemovePoint> CREATOR = (Parcelable.Creator) new IndexedParcelCreator(29);

    public final int index;

    public RemovePoint(int i) {
        this.index = i;
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemovePoint)) {
            return false;
        }
        // Equality depends only on index, e.g. RemovePoint(2) equals another RemovePoint(2), which
        // keeps it consistent with hashCode.
        return this.index == ((RemovePoint) obj).index;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        return LayoutInflaterUtils.concat(this.index, "RemovePoint(index=", ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.index);
    }
}
