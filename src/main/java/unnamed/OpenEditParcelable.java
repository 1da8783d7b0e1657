/*
 * Stateless EditorAction singleton. All instances are equal, it prints as "OpenEdit", and it
 * parcels as a single int through an ObjectParcelCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class OpenEditParcelable implements EditorAction {

    public static final OpenEditParcelable INSTANCE = new OpenEditParcelable();
    public static final Parcelable.Creator<OpenEditParcelable> CREATOR = new ObjectParcelCreator(16);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenEditParcelable)) {
            return false;
        }
        // Type alone decides equality, which is consistent with the constant hash.
        return true;
    }

    @Override
    public final int hashCode() {
        return -751431588;
    }

    @Override
    public final String toString() {
        return "OpenEdit";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.getClass();
        // Writes only the int 1; the object has no fields to store.
        parcel.writeInt(1);
    }
}
