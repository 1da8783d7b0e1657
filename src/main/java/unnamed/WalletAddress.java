/*
 * Parcelable address record holding a name, a phone number, a country code, an int version and a
 * UserAddress. writeToParcel wraps them in a header and writes them as fields 1 to 5, in the order
 * name, phone number, country code, version, address.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.UserAddress;

public final class WalletAddress extends SafeParcelableBase {
    public String countryCode;
    public String name;
    public String phoneNumber;
    public int version;
    public UserAddress userAddress;

    public WalletAddress() {
        super(0);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = BaseFlag.beginHeader(20293, parcel);
        BaseFlag.writeString(parcel, 1, this.name);
        BaseFlag.writeString(parcel, 2, this.phoneNumber);
        BaseFlag.writeString(parcel, 3, this.countryCode);
        int version = this.version;
        // Field 4 is written by hand: a header declaring 4 bytes, then the raw int.
        BaseFlag.writeHeader(parcel, 4, 4);
        parcel.writeInt(version);
        // The caller's flags are passed through to the nested UserAddress.
        BaseFlag.writeParcelable(parcel, 5, this.userAddress, i);
        BaseFlag.finishHeader(start, parcel);
    }

    public static final Parcelable.Creator<WalletAddress> CREATOR = new TypedParcelCreator(22);
}
