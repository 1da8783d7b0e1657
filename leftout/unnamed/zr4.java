/*
 * Computes a byte count for one key/value pair whose types are az8 constants, working with the
 * androidx datastore protobuf message types. The constructor wraps the key type, value type and
 * default value in a px3. The static a reads the two types back from px3 fields b and c_2. For
 * each side it adds a header amount from b21.h to a payload size, which a switch on the type's
 * ordinal (through tm2's switch map) picks, and it returns the sum of both sides.
 */
package unnamed;

public final class zr4 {
    public final px3 a;

    public zr4(az8 keyType, az8 valueType, u86 defaultValue) {
        this.a = new px3(keyType, valueType, defaultValue, 6);
    }

    /**
     * Case numbers are positions from tm2.$SwitchMap for the type's ordinal, not the ordinals
     * themselves.
     */
    public static int a(px3 metadata, Object key, Object value) {
        az8 keyType = (az8) metadata.b;
        int fieldSetState = vm2.c;
        // Starts at 1 because the value switch's Boolean case (8) breaks without assigning, so a
        // Boolean value counts as one byte, the same as a Boolean key.
        int valueSize = 1;
        int h = b21.h(1);
        az8 group = az8.GROUP;
        // GROUP doubles the header amount; for example, if b21.h(1) gave 1, h would become 2.
        if (keyType == group) {
            h *= 2;
        }
        int[] switchMap = tm2.$SwitchMap$unnamed$az8;
        int keySize;
        int length;
        int lengthSize;
        switch (switchMap[keyType.ordinal()]) {
            case 1:
                ((Double) key).getClass();
                keySize = 8;
                break;
            case 2:
                ((Float) key).getClass();
                keySize = 4;
                break;
            case 3:
                keySize = b21.j(((Long) key).longValue());
                break;
            case 4:
                keySize = b21.j(((Long) key).longValue());
                break;
            case 5:
                keySize = b21.j(((Integer) key).intValue());
                break;
            case 6:
                ((Long) key).getClass();
                keySize = 8;
                break;
            case 7:
                ((Integer) key).getClass();
                keySize = 4;
                break;
            case 8:
                ((Boolean) key).getClass();
                keySize = 1;
                break;
            case 9:
                // Uses the size that a(null) reports with no length prefix, unlike case 10.
                keySize = ((androidx.datastore.preferences.protobuf.e) (androidx.datastore.preferences.protobuf.a) key).a(null);
                break;
            case 10:
                length = ((androidx.datastore.preferences.protobuf.e) (androidx.datastore.preferences.protobuf.a) key).a(null);
                // Length-prefixed payload: a length of 5 counts as 5 plus b21.i(5).
                lengthSize = b21.i(length);
                keySize = length + lengthSize;
                break;
            case 11:
                // A ki0 is counted by size() plus a prefix. Any other key must be a String, which
                // b21.g sizes; otherwise the cast throws.
                if (key instanceof ki0) {
                    length = ((ki0) key).size();
                    lengthSize = b21.i(length);
                    keySize = length + lengthSize;
                    break;
                }
                keySize = b21.g((String) key);
                break;
            case 12:
                if (key instanceof ki0) {
                    length = ((ki0) key).size();
                    lengthSize = b21.i(length);
                    keySize = length + lengthSize;
                    break;
                }
                // A key that is not a ki0 must be a byte array here.
                length = ((byte[]) key).length;
                lengthSize = b21.i(length);
                keySize = length + lengthSize;
                break;
            case 13:
                keySize = b21.i(((Integer) key).intValue());
                break;
            case 14:
                ((Integer) key).getClass();
                keySize = 4;
                break;
            case 15:
                ((Long) key).getClass();
                keySize = 8;
                break;
            case 16: {
                int intValue = ((Integer) key).intValue();
                // ZigZag mapping before sizing, so small negatives stay small: -1 gives (-1 >> 31)
                // ^ (-1 << 1) = -1 ^ -2 = 1, and 1 gives 0 ^ 2 = 2.
                keySize = b21.i((intValue >> 31) ^ (intValue << 1));
                break;
            }
            case 17: {
                long longValue = ((Long) key).longValue();
                // Same ZigZag mapping for a long; -1 maps to 1.
                keySize = b21.j((longValue << 1) ^ (longValue >> 63));
                break;
            }
            case 18:
                keySize = b21.j(((Integer) key).intValue());
                break;
            default:
                // Reached only when the ordinal maps to no listed case; after fk0.e the whole size
                // is reported as 0.
                fk0.e("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        int keyTotal = keySize + h;
        az8 valueType = (az8) metadata.c_2;
        // The value side uses b21.h(2) instead of b21.h(1) and is doubled for GROUP in the same
        // way.
        int h2 = b21.h(2);
        if (valueType == group) {
            h2 *= 2;
        }
        // This switch follows the key switch case for case, except that the Boolean case relies on
        // valueSize starting at 1.
        switch (switchMap[valueType.ordinal()]) {
            case 1:
                ((Double) value).getClass();
                valueSize = 8;
                break;
            case 2:
                ((Float) value).getClass();
                valueSize = 4;
                break;
            case 3:
                valueSize = b21.j(((Long) value).longValue());
                break;
            case 4:
                valueSize = b21.j(((Long) value).longValue());
                break;
            case 5:
                valueSize = b21.j(((Integer) value).intValue());
                break;
            case 6:
                ((Long) value).getClass();
                valueSize = 8;
                break;
            case 7:
                ((Integer) value).getClass();
                valueSize = 4;
                break;
            case 8:
                ((Boolean) value).getClass();
                break;
            case 9:
                valueSize = ((androidx.datastore.preferences.protobuf.e) (androidx.datastore.preferences.protobuf.a) value).a(null);
                break;
            case 10:
                length = ((androidx.datastore.preferences.protobuf.e) (androidx.datastore.preferences.protobuf.a) value).a(null);
                lengthSize = b21.i(length);
                valueSize = lengthSize + length;
                break;
            case 11:
                if (value instanceof ki0) {
                    length = ((ki0) value).size();
                    lengthSize = b21.i(length);
                    valueSize = lengthSize + length;
                    break;
                }
                valueSize = b21.g((String) value);
                break;
            case 12:
                if (value instanceof ki0) {
                    length = ((ki0) value).size();
                    lengthSize = b21.i(length);
                    valueSize = lengthSize + length;
                    break;
                }
                length = ((byte[]) value).length;
                lengthSize = b21.i(length);
                valueSize = lengthSize + length;
                break;
            case 13:
                valueSize = b21.i(((Integer) value).intValue());
                break;
            case 14:
                ((Integer) value).getClass();
                valueSize = 4;
                break;
            case 15:
                ((Long) value).getClass();
                valueSize = 8;
                break;
            case 16: {
                int intValue = ((Integer) value).intValue();
                valueSize = b21.i((intValue >> 31) ^ (intValue << 1));
                break;
            }
            case 17: {
                long longValue = ((Long) value).longValue();
                valueSize = b21.j((longValue >> 63) ^ (longValue << 1));
                break;
            }
            case 18:
                valueSize = b21.j(((Integer) value).intValue());
                break;
            default:
                fk0.e("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        // For a Boolean key and a Boolean value, with neither type GROUP, this is 1 + b21.h(2) + 1
        // + b21.h(1).
        return valueSize + h2 + keyTotal;
    }
}
