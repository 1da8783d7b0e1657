/*
 * Wraps an Android Bundle of analytics parameters and exposes reads of any key plus the "value"
 * and "currency" entries. Iteration is delegated to a BundleIterator built over this object.
 * writeToParcel opens a header, stores a copy of the bundle as field 2, then closes the header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class AnalyticsBundle extends SafeParcelableBase implements Iterable {
    public final Bundle bundle;

    public AnalyticsBundle(Bundle bundle) {
        super(0);
        this.bundle = bundle;
    }

    public final Object get(String str) {
        return this.bundle.get(str);
    }

    public final Double getValue() {
        // Bundle.getDouble returns 0.0 when "value" is absent, so the boxed result is never null
        // and 0.0 cannot be told apart from a missing entry.
        return this.bundle.getDouble("value");
    }

    public final String getCurrency() {
        return this.bundle.getString("currency");
    }

    public final Bundle copyBundle() {
        return new Bundle(this.bundle);
    }

    @Override
    public final Iterator iterator() {
        return new BundleIterator(this);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = BaseFlag.beginHeader(20293, parcel);
        // Writes a fresh Bundle built from the wrapped one rather than the wrapped instance
        // itself.
        BaseFlag.writeBundle(parcel, 2, copyBundle());
        BaseFlag.finishHeader(start, parcel);
    }

    public static final Parcelable.Creator<AnalyticsBundle> CREATOR = new IndexedParcelCreator(28);
}
