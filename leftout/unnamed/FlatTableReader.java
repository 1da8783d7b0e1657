/*
 * Reads one entry of an offset-based binary table layout with vtables, held in a ByteBuffer on
 * rootBuffer.state. getReusableTable follows the root table's field 6 vector to the entry at this
 * reader's position and loads that entry's offsets into a per-thread ReusableTable. getCodepoint
 * and toString then read fields 4 and 16 from it. Every call overwrites the thread's one
 * ReusableTable, so a table obtained earlier on the same thread changes under any later call.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FlatTableReader {
    public final int position;

    public volatile int state = 0;

    public final UiCoordinator rootBuffer;

    /**
     * Gives each thread one ReusableTable, created lazily and reused on every read, so lookups
     * allocate nothing after the first and threads never share a table.
     */
    public static final ThreadLocal<ReusableTable> readerCache = new ThreadLocal<>();

    public FlatTableReader(UiCoordinator uiCoordinator, int i) {
        this.rootBuffer = uiCoordinator;
        this.position = i;
    }

    /**
     * Field 16 holds an offset to an int vector. The vector starts at the field position plus the
     * stored offset, and the +4 skips its length prefix. Example: a field at 100 holding 20 puts
     * the length at 120 and element i at 124 + 4*i. Callers keep i below that length, as toString
     * does.
     */
    public final int getCodepoint(int i) {
        FlatTable reusableTable = getReusableTable();
        // A fieldOffset of 0 is treated as the field being absent, which yields 0 here.
        int fieldOffset = reusableTable.fieldOffset(16);
        if (fieldOffset != 0) {
            ByteBuffer buffer = (ByteBuffer) reusableTable.buffer;
            int fieldOffset2 = fieldOffset + reusableTable.position;
            return buffer.getInt(i * 4 + (buffer.getInt(fieldOffset2) + fieldOffset2 + 4));
        }
        return 0;
    }

    public final ReusableTable getReusableTable() {
        ThreadLocal<ReusableTable> threadLocal = readerCache;
        ReusableTable reusableTable2 = threadLocal.get();
        if (reusableTable2 == null) {
            reusableTable2 = new ReusableTable();
            threadLocal.set(reusableTable2);
        }
        FlatTable tableState = (TableState) this.rootBuffer.state;
        int fieldOffset = tableState.fieldOffset(6);
        if (fieldOffset != 0) {
            // Locate the table for this position inside the root vector
            int vectorField = fieldOffset + tableState.position;
            // Skips the vector's 4-byte length prefix to reach its first element.
            int e = ((ByteBuffer) tableState.buffer).getInt(vectorField) + vectorField + 4;
            int entry = this.position * 4 + e;
            // Each element stores an offset relative to its own slot, so the table starts at the
            // slot plus that value. Example: slot 40 holding 60 gives table 100.
            int i = ((ByteBuffer) tableState.buffer).getInt(entry) + entry;
            ByteBuffer byteBuffer = (ByteBuffer) tableState.buffer;
            reusableTable2.buffer = byteBuffer;
            if (byteBuffer != null) {
                reusableTable2.position = i;
                // The vtable sits at the table position minus the signed int stored there. Its
                // first short is the vtable size. Example: a table at 200 holding 12 puts the
                // vtable at 188.
                int i2 = reusableTable2.vtablePosition = i - byteBuffer.getInt(i);
                reusableTable2.vtableSize = ((ByteBuffer) reusableTable2.buffer).getShort(i2);
                return reusableTable2;
            }
            // With no buffer, the table is zeroed. When field 6 is absent, the table is returned
            // as the last call on this thread left it.
            reusableTable2.position = 0;
            reusableTable2.vtablePosition = 0;
            reusableTable2.vtableSize = 0;
        }
        return reusableTable2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        FlatTable reusableTable = getReusableTable();
        // Field 4 is printed in hex as the id, or 0 when absent.
        int fieldOffset = reusableTable.fieldOffset(4);
        int i = 0;
        sb.append(Integer.toHexString(fieldOffset != 0
                ? ((ByteBuffer) reusableTable.buffer).getInt(fieldOffset + reusableTable.position)
                : 0));
        sb.append(", codepoints:");
        FlatTable reusableTable2 = getReusableTable();
        int fieldOffset2 = reusableTable2.fieldOffset(16);
        // The vector's length prefix gives the number of codepoints, or 0 when field 16 is absent.
        int count;
        if (fieldOffset2 != 0) {
            int i2 = fieldOffset2 + reusableTable2.position;
            int vectorStart = ((ByteBuffer) reusableTable2.buffer).getInt(i2) + i2;
            count = ((ByteBuffer) reusableTable2.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        // Each codepoint is printed in hex followed by a space, leaving a trailing space. Every
        // getCodepoint call fetches the table again.
        while (i < count) {
            sb.append(Integer.toHexString(getCodepoint(i)));
            sb.append(" ");
            i++;
        }
        return sb.toString();
    }
}
