/*
 * Parcelable record of a tag, a value and a list of items. writeToParcel wraps them in an object
 * header, writing tag, value and items as fields 2, 3 and 4, then closes the header with the value
 * beginObjectHeader returned.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TaggedList extends SafeParcelableBase {
    public static final Parcelable.Creator<TaggedList> CREATOR = new ParcelCreator(14);

    public final ArrayList items;

    public final String tag;

    public final String value;

    public TaggedList(String tag, String value, ArrayList items) {
        super(0);
        this.tag = tag;
        this.value = value;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = BaseFlag.beginObjectHeader(20293, dest);
        BaseFlag.writeString(dest, 2, tag);
        BaseFlag.writeString(dest, 3, value);
        BaseFlag.writeList(dest, 4, items);
        BaseFlag.finishObjectHeader(beginObjectHeader, dest);
    }
}
