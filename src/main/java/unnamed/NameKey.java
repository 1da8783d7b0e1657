/*
 * Declares a Parcelable key whose instances all compare equal and share one fixed hash code,
 * whatever id they were built with.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class NameKey extends IdBase {
    public static final NameKey NAME = new NameKey("name");
    public static final Parcelable.Creator<NameKey> CREATOR = new ParcelCreator(17);

    public NameKey(String id) {
        super(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof NameKey;
    }

    @Override
    public int hashCode() {
        return 1120697313;
    }

    @Override
    public String toString() {
        return "Name";
    }

    /**
     * Only the int 1 is written, not the id; getClass() first throws NullPointerException for a
     * null parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.getClass();
        dest.writeInt(1);
    }
}
