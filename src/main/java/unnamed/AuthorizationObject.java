/*
 * Value object with no fields: every AuthorizationObject equals every other, hashes to one
 * constant, prints as "Authorization", and parcels as a single int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuthorizationObject extends ParcelableItem {
    public static final Parcelable.Creator<AuthorizationObject> CREATOR = (Parcelable.Creator) new CreatorFactory(9);
    public static final AuthorizationObject INSTANCE = new AuthorizationObject();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        return obj instanceof AuthorizationObject;
    }

    @Override
    public final int hashCode() {
        return 863809210;
    }

    @Override
    public final String toString() {
        return "Authorization";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Throws NullPointerException if dest is null.
        dest.getClass();
        // Writes only the int 1; no field data follows.
        dest.writeInt(1);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
