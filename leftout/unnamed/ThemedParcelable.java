/*
 * Parcelable carrying a version code and an AppTheme in a headed layout: field 2 holds the int
 * versionCode and field 3 holds the theme.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.AppTheme;

public final class ThemedParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<ThemedParcelable> CREATOR = new WearableParcelCreator(5);
    public final int versionCode;
    public final AppTheme theme;

    public ThemedParcelable(int i, AppTheme appTheme) {
        super(0);
        this.versionCode = i;
        this.theme = appTheme;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // finishObjectHeader needs the start position returned here, so the header must wrap every
        // field write.
        int headerStart = BaseFlag.beginObjectHeader(20293, parcel);
        BaseFlag.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.versionCode);
        BaseFlag.writeParcelable(parcel, 3, this.theme, i);
        BaseFlag.finishObjectHeader(headerStart, parcel);
    }
}
