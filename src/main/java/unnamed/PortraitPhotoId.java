/*
 * Identifier type whose shared instance is portraitPhotoId. The constructor's string plays no part
 * in equality, hashing, text or parceling here.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PortraitPhotoId extends IdBase {
    public static final PortraitPhotoId portraitPhotoId = new PortraitPhotoId("portraitPhotoId");
    public static final Parcelable.Creator<PortraitPhotoId> CREATOR = new ModelParcelCreator(20);

    public PortraitPhotoId(String str) {
        super(str);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Any two instances are equal regardless of their strings, which matches the fixed hash code.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PortraitPhotoId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1935861828;
    }

    @Override
    public final String toString() {
        return "PortraitPhotoId";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Only the int 1 is written; the id string does not go into the parcel.
        parcel.writeInt(1);
    }
}
