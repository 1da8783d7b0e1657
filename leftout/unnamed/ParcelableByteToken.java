package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableByteToken
        extends BaseToken {

    public static final Parcelable.Creator<ParcelableByteToken> CREATOR = new TokenCreator(23);
    public final boolean validated;
    public final byte[] payload;
    public final String tag;

    public ParcelableByteToken(boolean validated, byte[] payload, String tag) {
        super(0);
        if (validated) {
            MapMarkerHelper.requireNonNull(payload);
            MapMarkerHelper.requireNonNull(tag);
        }
        this.validated = validated;
        this.payload = payload;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParcelableByteToken)) {
            return false;
        }
        ParcelableByteToken invitationId = (ParcelableByteToken) obj;
        if (this.validated != invitationId.validated || !Arrays.equals(this.payload, invitationId.payload)) {
            return false;
        }
        String thisTag = this.tag;
        String otherTag = invitationId.tag;
        if (thisTag == otherTag) {
            return true;
        }
        if (thisTag == null) {
            return false;
        }
        return thisTag.equals(otherTag);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(payload) + ((Arrays.hashCode(new Object[]{Boolean.valueOf(validated), tag}) + 0) * 31);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginHeader = BaseFlag.beginHeader(20293, parcel);
        BaseFlag.writeHeader(parcel, 1, 4);
        parcel.writeInt(validated ? 1 : 0);
        BaseFlag.writeByteArray(parcel, 2, payload);
        BaseFlag.writeString(parcel, 3, tag);
        BaseFlag.endHeader(beginHeader, parcel);
    }
}
