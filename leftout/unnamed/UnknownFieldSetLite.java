package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzamd;

import java.io.IOException;
import java.util.Arrays;

public final class UnknownFieldSetLite {
    public static final UnknownFieldSetLite EMPTY = new UnknownFieldSetLite(0, new int[0], new Object[0], false);
    public int count;
    public boolean mutable;
    public int memoizedSize = -1;
    public int[] tags;
    public Object[] values;

    public UnknownFieldSetLite(int count, int[] tags, Object[] objects, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = objects;
        this.mutable = mutable;
    }

    public static UnknownFieldSetLite newInstance() {
        return new UnknownFieldSetLite(0, new int[8], new Object[8], true);
    }

    public final void addField(int tag, Object object) {
        if (this.mutable) {
            this.ensureCapacity(this.count + 1);
            this.tags[this.count] = tag;
            this.values[this.count] = object;
            ++this.count;
            return;
        }
        TransportHelper.throwUnsupportedOperation();
    }

    public final int getSerializedSize() {
        int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int size = 0;
        for (int index = 0; index < this.count; index++) {
            int tag = this.tags[index];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            int headerSize;
            int valueSize;
            if (wireType != 0) {
                if (wireType == 1) {
                    ((Long) this.values[index]).getClass();
                    size = SizeMath.addFixedSize(fieldNumber << 3, 8, size);
                    continue;
                }
                if (wireType == 2) {
                    size = CodedWriter.computeBytesSize(fieldNumber, (ByteStringValue) this.values[index]) + size;
                    continue;
                }
                if (wireType != 3) {
                    if (wireType != 5) {
                        throw new IllegalStateException(zzamd.a());
                    }
                    ((Integer) this.values[index]).getClass();
                    size = SizeMath.addFixedSize(fieldNumber << 3, 4, size);
                    continue;
                }
                // group: start and end tag around the nested set
                headerSize = CodedWriter.computeUInt32SizeNoTag(fieldNumber << 3) << 1;
                valueSize = ((UnknownFieldSetLite) this.values[index]).getSerializedSize();
            } else {
                long longValue = (Long) this.values[index];
                headerSize = CodedWriter.computeUInt32SizeNoTag(fieldNumber << 3);
                valueSize = CodedWriter.computeUInt64SizeNoTag(longValue);
            }
            size = valueSize + headerSize + size;
        }

        this.memoizedSize = size;
        return size;
    }

    public final void writeTo(CallbackAdapter3 adapter) throws IOException {
        CodedWriter writer = (CodedWriter) adapter.target;
        if (count != 0) {
            for (int index = 0; index < count; ++index) {
                int fieldNumber = this.tags[index];
                Object value = this.values[index];
                fieldNumber >>>= 3;
                switch(this.tags[index] & 7) {
                    case 0:
                        writer.writeUInt64(fieldNumber, (Long) value);
                        break;
                    case 1:
                        writer.writeFixed64(fieldNumber, (Long) value);
                        break;
                    case 2:
                        writer.writeBytes(fieldNumber, (ByteStringValue) value);
                        break;
                    case 3:
                        writer.writeTag(fieldNumber, 3);
                        ((UnknownFieldSetLite) value).writeTo(adapter);
                        writer.writeTag(fieldNumber, 4);
                        break;
                    case 5:
                        writer.writeFixed32(fieldNumber, (Integer) value);
                        break;
                    default:
                        Errors.throwUnchecked(zzamd.a());
                        return;
                }
            }
        }
    }

    public final void ensureCapacity(int count) {
        if (count > this.tags.length) {
            int grown = this.count;
            grown = grown / 2 + grown;
            if (grown < count) {
                grown = count;
            }

            count = grown;
            if (grown < 8) {
                count = 8;
            }

            this.tags = Arrays.copyOf(this.tags, count);
            this.values = Arrays.copyOf(this.values, count);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof UnknownFieldSetLite)) {
            return false;
        }
        UnknownFieldSetLite other = (UnknownFieldSetLite) obj;
        int count = this.count;
        if (count == other.count) {
            int[] tags = this.tags;
            int[] otherTags = other.tags;
            for (int i = 0; i < count; i++) {
                if (tags[i] != otherTags[i]) {
                    return false;
                }
            }

            Object[] values = this.values;
            Object[] otherValues = other.values;
            int valueCount = this.count;
            for (int i = 0; i < valueCount; i++) {
                if (!values[i].equals(otherValues[i])) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int count = this.count;
        int countHash = (count + 527) * 31;
        int[] tags = this.tags;
        int valuesHash = 17;
        int valueIndex = 0;
        int tagsHash = 17;
        for (int i = 0; i < count; i++) {
            tagsHash = tagsHash * 31 + tags[i];
        }

        int combined = (countHash + tagsHash) * 31;
        Object[] values = this.values;
        int valueCount = this.count;
        for (; valueIndex < valueCount; valueIndex++) {
            valuesHash = valuesHash * 31 + values[valueIndex].hashCode();
        }

        return combined + valuesHash;
    }
}
