/*
 * Keeps protobuf fields the schema does not know as parallel arrays of tags and values, writes
 * them back through a ProtoWriter and computes their encoded size. Each tag holds the field number
 * in its upper bits and the wire type in its low three bits, and the wire type fixes the value's
 * Java type: Long for varint and fixed64, ByteString2 for length-delimited, a nested
 * UnknownFieldSet for a group, and Integer for fixed32. getSerializedSize caches its result in
 * memoizedSize, and the shown code never resets that cache. equals and hashCode look only at the
 * first count entries, in order.
 */
package unnamed;

import com.google.android.gms.internal.wearable.zzcm;
import com.google.android.gms.internal.wearable.zzdu;

/**
 * Fields of a message that the schema does not know, kept as parallel arrays of tags and values.
 */
public final class UnknownFieldSet {

    /**
     * Shared instance with no entries and mutable set to false.
     */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);
    /**
     * Number of valid entries; only indices below count are read, so the arrays may be longer.
     */
    public int count;
    public int[] tags;
    public Object[] values;
    public boolean mutable;
    /**
     * -1 means the size has not been computed yet.
     */
    public int memoizedSize = -1;

    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public final void writeTo(WriteContext writeContext) throws zzcm {
        // The context's output must be a ProtoWriter, or the cast throws ClassCastException.
        ProtoWriter output = (ProtoWriter) writeContext.output;
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                int tag = tags[i];
                Object value = values[i];
                // the low three bits of a tag hold the wire type, the rest the field number
                int tagWireType = tag & 7;
                int tagFieldNumber = tag >>> 3;
                // Example: tag 26 is field 26 >>> 3 = 3 with wire type 26 & 7 = 2, so it is
                // written as bytes. Wire type 4 (end group) is never stored as an entry, so it
                // falls to default.
                switch (tagWireType) {
                    case 0:
                        output.writeUInt64(tagFieldNumber, (Long) value);
                        break;
                    case 1:
                        output.writeFixed64(tagFieldNumber, (Long) value);
                        break;
                    case 2:
                        output.writeBytes(tagFieldNumber, (ByteString2) value);
                        break;
                    case 3:
                        // A group is written as a start tag, then the nested set through the same
                        // context, then an end tag with wire type 4 and the same field number.
                        output.writeTag(tagFieldNumber, 3);
                        ((UnknownFieldSet) value).writeTo(writeContext);
                        output.writeTag(tagFieldNumber, 4);
                        break;
                    case 5:
                        output.writeFixed32(tagFieldNumber, (Integer) value);
                        break;
                    default:
                        // Any other wire type hands zzdu to Errors.throwUnchecked; the return runs
                        // only if that call returns.
                        Errors.throwUnchecked(new zzdu("Protocol message tag had invalid wire type."));
                        return;
                }
            }
        }
    }

    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size == -1) {
            size = 0;
            for (int i = 0; i < count; i++) {
                int tag = tags[i];
                int fieldNumber = tag >>> 3;
                int wireType = tag & 7;
                switch (wireType) {
                    case 0:
                        long tempLong = (Long) values[i];
                        // The tag size comes from fieldNumber << 3, with the wire type bits left
                        // at zero. The varint length is the same either way because those bits sit
                        // in the first byte. Example: field 16 gives 128, which takes 2 bytes.
                        int tagSize = ProtoWriter.varint32Size(fieldNumber << 3);
                        size += tagSize + ProtoWriter.varint64Size(tempLong);
                        break;
                    case 1:
                        ((Long)values[i]).longValue();
                        int tagSize2 = ProtoWriter.varint32Size(fieldNumber << 3);
                        // A fixed64 value always takes 8 bytes after its tag.
                        size += 8 + tagSize2;
                        break;
                    case 2:
                        ByteString2 byteString = (ByteString2)values[i];
                        int tagSize3 = ProtoWriter.varint32Size(fieldNumber << 3);
                        int len = byteString.size();
                        size = SizeCalculator.addLengthDelimited(len, len, tagSize3, size);
                        break;
                    case 3:
                        int tagSize4 = ProtoWriter.varint32Size(fieldNumber << 3);
                        // a group is framed by a start tag and an end tag
                        int fakeTagSize = tagSize4 + tagSize4;
                        // The nested set computes and caches its own size, and the tag size is
                        // counted twice for the start and end tags.
                        size += fakeTagSize + ((UnknownFieldSet) values[i]).getSerializedSize();
                        break;
                    case 5:
                        ((Integer)values[i]).intValue();
                        int tagSize5 = ProtoWriter.varint32Size(fieldNumber << 3);
                        // A fixed32 value always takes 4 bytes after its tag.
                        size += 4 + tagSize5;
                        break;
                    default:
                        // Unlike writeTo, an unknown wire type here throws IllegalStateException
                        // wrapping zzdu.
                        throw new IllegalStateException(new zzdu("Protocol message tag had invalid wire type."));
                }
            }
            // An empty set caches 0, so later calls skip the loop.
            memoizedSize = size;
        }
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof UnknownFieldSet)) return false;
        UnknownFieldSet unknownFieldSet = (UnknownFieldSet) o;
        // Counts must match. Tags are then compared before values, and values use equals, so no
        // value below count may be null.
        if (count == unknownFieldSet.count) {
            int[] tags = this.tags;
            int[] thattag = unknownFieldSet.tags;
            for (int i = 0; i < count; i++) {
                if (tags[i] != thattag[i]) {
                    return false;
                }
            }
            Object[] values = this.values;
            Object[] thatvalues = unknownFieldSet.values;
            for (int i = 0; i < count; i++) {
                if (!values[i].equals(thatvalues[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Count, tags and values all feed the hash in order, matching what equals compares.
        int result = 17;
        result = 31 * result + count;
        int tagsHash = 17;
        for (int i = 0; i < count; i++) {
            tagsHash = 31 * tagsHash + tags[i];
        }
        result = 31 * result + tagsHash;
        int valuesHash = 17;
        for (int i = 0; i < count; i++) {
            valuesHash = 31 * valuesHash + values[i].hashCode();
        }
        result = 31 * result + valuesHash;
        return result;
    }
}
