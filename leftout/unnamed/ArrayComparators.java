/*
 * Compares two Object arrays element by element. Nested Object arrays are compared recursively.
 * Primitive arrays and the ByteArrayValue, IntArrayValue, LongArrayValue and StringArrayValue
 * wrappers are compared by their contents, and all other elements by equals. Both constructors
 * pass 0 to AbstractFieldSet.
 */
package unnamed;

import java.util.Arrays;

public class ArrayComparators extends AbstractFieldSet {


    public ArrayComparators() {
        super(0);
    }

    /**
     * Indicates whether two arrays of objects are equal to one another. Like {@link
     * Arrays#equals(Object[], Object[])} but compares nested arrays and array wrappers by content.
     */
    public static boolean deepEquals(Object[] a, Object[] b) {
        // Same reference, which includes both being null.
        if (a == b) {
            return true;
        }

        // Exactly one null, or lengths that differ, means not equal.
        if (a == null
                || b == null
                || a.length != b.length) {
            return false;
        }

        int length = a.length;

        for (int i = 0; i < length; i++) {
            Object left = a[i];
            Object right = b[i];

            // Identical references, or two nulls, need no further check.
            if (left != right) {
                if (left == null || right == null) {
                    return false;
                }

                // elements of matching array types are compared by content, all others by equals
                boolean different = left instanceof Object[] && right instanceof Object[]
                        ? !ArrayComparators.deepEquals((Object[]) left, (Object[]) right)
                        : left instanceof byte[] && right instanceof byte[]
                        ? !Arrays.equals((byte[]) left, (byte[]) right)
                        : left instanceof short[] && right instanceof short[]
                        ? !Arrays.equals((short[]) left, (short[]) right)
                        : left instanceof int[] && right instanceof int[]
                        ? !Arrays.equals((int[]) left, (int[]) right)
                        : left instanceof long[] && right instanceof long[]
                        ? !Arrays.equals((long[]) left, (long[]) right)
                        : left instanceof float[] && right instanceof float[]
                        ? !Arrays.equals((float[]) left, (float[]) right)
                        : left instanceof double[] && right instanceof double[]
                        ? !Arrays.equals((double[]) left, (double[]) right)
                        : left instanceof char[] && right instanceof char[]
                        ? !Arrays.equals((char[]) left, (char[]) right)
                        : left instanceof boolean[] && right instanceof boolean[]
                        ? !Arrays.equals((boolean[]) left, (boolean[]) right)
                        : left instanceof ByteArrayValue && right instanceof ByteArrayValue
                        ? !Arrays.equals(((ByteArrayValue) left).values, ((ByteArrayValue) right).values)
                        : left instanceof IntArrayValue && right instanceof IntArrayValue
                        ? !Arrays.equals(((IntArrayValue) left).values, ((IntArrayValue) right).values)
                        : left instanceof LongArrayValue && right instanceof LongArrayValue
                        ? !Arrays.equals(((LongArrayValue) left).values, ((LongArrayValue) right).values)
                        : left instanceof StringArrayValue && right instanceof StringArrayValue
                        ? !Arrays.equals(((StringArrayValue) left).values, ((StringArrayValue) right).values)
                        : !left.equals(right);
                // Example: two separate int[]{1, 2} take the int[] branch, so different is false.
                // An int[] set against a long[] matches no branch and falls to equals, which for
                // arrays is reference identity, so different is true.
                if (different) {
                    return false;
                }
            }
        }

        // Every pair matched; two empty arrays also end here.
        return true;
    }

    public ArrayComparators(int i) {
        // The int argument is ignored.
        super(0);
    }
}
