/*
 * A closeable sink for typed values: doubles, longs, strings and single ints each take an int
 * argument, and a byte array is passed with an int. finish is declared alongside the close
 * inherited from Closeable.
 */
package unnamed;

import java.io.Closeable;

public interface ValueWriter extends Closeable {
    void writeDouble(int i, double v);

    void writeLong(int i, long j);

    void writeBytes(byte[] bytes, int i);

    void writeInt(int i);

    void finish();

    void writeString(int i, String str);
}
