/*
 * Single-value id type. Every instance equals every other, hashes to the same constant and prints
 * the same text, whatever string it was built with. Parcelling writes only the int 1, and the
 * shared IndexedParcelCreator with code 16 reads it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IdentityCardPhotoId extends IdBase {
    public static final IdentityCardPhotoId IDENTITY_CARD_PHOTO = new IdentityCardPhotoId("identityCardPhotoId");
    public static final Parcelable.Creator<IdentityCardPhotoId> CREATOR = (Parcelable.Creator) new IndexedParcelCreator(16);

    public IdentityCardPhotoId(String str) {
        super(str);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof IdentityCardPhotoId;
    }

    @Override
    public final int hashCode() {
        return -934647287;
    }

    @Override
    public final String toString() {
        return "IdentityCardPhotoId";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.getClass();
        parcel.writeInt(1);
    }
}
