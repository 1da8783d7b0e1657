package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<AccountParcelable> CREATOR = new SafeParcelCreator(11);
    public final int flags;
    public final GoogleSignInAccount signInAccount;
    public final int version;
    public final Account account;

    public AccountParcelable(int version, Account account, int flags, GoogleSignInAccount signInAccount) {
        super(0);
        this.version = version;
        this.account = account;
        this.flags = flags;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = BaseFlag.beginHeader(20293, parcel);
        BaseFlag.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        BaseFlag.writeParcelable(parcel, 2, this.account, i);
        BaseFlag.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flags);
        BaseFlag.writeParcelable(parcel, 4, this.signInAccount, i);
        BaseFlag.finishHeader(headerStart, parcel);
    }
}
