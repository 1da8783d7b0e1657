/*
 * Wraps a Bundle so it can be written into a Parcel inside a header frame, with the bundle stored
 * as field 2.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable extends p2 {
    /**
     * Android reads Parcelable objects back through this public static CREATOR field.
     */
    public static final Parcelable.Creator<BundleParcelable> CREATOR = new CreatorFactory(11);
    public final Bundle extras;
    public androidx.collection.ArrayMap metadata;

    public BundleParcelable(Bundle bundle) {
        super(0);
        this.extras = bundle;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value returned by beginHeader is handed back to finishHeader after the bundle is
        // written, so the two calls bracket every field.
        int flag = BaseFlag.beginHeader(20293, dest);
        BaseFlag.writeBundle(dest, 2, this.extras);
        BaseFlag.finishHeader(flag, dest);
    }
}
