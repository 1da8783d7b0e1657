/*
 * Parcelable result carrying a version, a status code and an optional Intent, written as numbered
 * fields.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class SignInResult extends BaseParcelable implements StatusResult {
    public static final Parcelable.Creator<SignInResult> CREATOR = new IndexedCreator(3);
    public final int statusCode;
    public final Intent data;
    public final int versionCode;

    public SignInResult(int versionCode, int statusCode, Intent data) {
        super(0);
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        // Only code 0 maps to Status.e; every other code, negative or positive, maps to Status.v.
        if (this.statusCode == 0) {
            return Status.e;
        } else {
            return Status.v;
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishObjectHeader after the last field is
        // written.
        int start = BaseFlag.beginObjectHeader(20293, parcel);
        // Each int is preceded by a header giving its field number and a size of 4, the byte width
        // of an int.
        BaseFlag.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        BaseFlag.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.statusCode);
        BaseFlag.writeParcelable(parcel, 3, this.data, flags);
        BaseFlag.finishObjectHeader(start, parcel);
    }
}
