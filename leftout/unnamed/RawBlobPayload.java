/*
 * Holds a timestamp and three non-null byte arrays, compares and hashes them by content rather
 * than by array identity, and writes them to a Parcel as four numbered fields inside one header
 * block; CREATOR supplies the reverse direction.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class RawBlobPayload extends ParcelableBase {
    public static final Parcelable.Creator<RawBlobPayload> CREATOR = new RawBlobCreator(3);
    public final byte[] iv;
    public final byte[] publicKey;
    public final byte[] signingKey;
    public final long timestamp;

    public RawBlobPayload(long timestamp, byte[] publicKey, byte[] iv, byte[] signingKey) {
        super(0);
        this.timestamp = timestamp;
        MapMarkerHelper.checkNotNull(publicKey);
        this.publicKey = publicKey;
        MapMarkerHelper.checkNotNull(iv);
        this.iv = iv;
        MapMarkerHelper.checkNotNull(signingKey);
        this.signingKey = signingKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RawBlobPayload)) {
            return false;
        }
        RawBlobPayload rawBlobPayload = (RawBlobPayload) obj;
        return this.timestamp == rawBlobPayload.timestamp && Arrays.equals(this.publicKey, rawBlobPayload.publicKey) && Arrays.equals(this.iv, rawBlobPayload.iv) && Arrays.equals(this.signingKey, rawBlobPayload.signingKey);
    }

    @Override
    public final int hashCode() {
        // deepHashCode hashes each array by its bytes, matching the Arrays.equals calls in equals,
        // so two payloads with equal contents in distinct arrays get the same hash.
        return Arrays.deepHashCode(new Object[]{Long.valueOf(this.timestamp), this.publicKey, this.iv, this.signingKey});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be handed to finishHeader after the last field; field 1
        // gets an explicit header with size 8 because a long takes eight bytes.
        int beginHeader = BaseFlag.beginHeader(20293, parcel);
        BaseFlag.writeHeader(parcel, 1, 8);
        parcel.writeLong(this.timestamp);
        BaseFlag.writeByteArray(parcel, 2, this.publicKey);
        BaseFlag.writeByteArray(parcel, 3, this.iv);
        BaseFlag.writeByteArray(parcel, 4, this.signingKey);
        BaseFlag.finishHeader(beginHeader, parcel);
    }
}
