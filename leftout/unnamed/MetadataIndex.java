/*
 * Builds a compact index over metadata entries taken from two tables placed end to end, merging
 * repeated keys. The constructor walks positions 0 to count-1 and keeps a running OR of the
 * entries' masks. When an entry adds no new bit, it looks for an equal earlier entry: an eager
 * match replaces that slot's position, and a lazy match sets a flag bit above the low five bits.
 * forEachEntry reads each kept slot, resolves its position into one of the two tables, and hands
 * the visitor either the value or a lazy wrapper.
 */
package unnamed;

import java.util.Set;

public final class MetadataIndex extends IndexBase {
    public final ViewUtils primaryTable;
    public final ViewUtils secondaryTable;
    public final int[] indexes;
    public final int size;

    public MetadataIndex(ViewUtils primaryTable, ViewUtils secondaryTable) {
        this.primaryTable = primaryTable;
        this.secondaryTable = secondaryTable;
        int count = primaryTable.size() + secondaryTable.size();
        // Capping the count at 28 keeps every position within the low five bits, and the largest
        // flag shift, 27 + 4 = 31, still fits in an int.
        if (!(count <= 28)) {
            Preconditions.fail("metadata size too large");
            throw null;
        }
        this.indexes = new int[count];
        long mask = 0L;
        int entry = 0;
        int unique = 0;
        while (entry < count) {
            MetadataEntry metadataAt = metadataAt(entry);
            // A mask bit not seen before proves the entry is new, so the equality search below
            // runs only when newMask equals mask.
            long newMask = metadataAt.mask | mask;
            appended: {
                // A key already seen may share a slot with an earlier entry.
                if (newMask == mask) {
                    int match = 0;
                    while (true) {
                        if (match < unique) {
                            if (!metadataAt.equals(metadataAt(this.indexes[match] & 31))) {
                                match++;
                                continue;
                            }
                        } else {
                            match = -1;
                        }
                        if (match != -1) {
                            // A lazy match records its own position as bit entry + 4 in the
                            // earlier slot, so entry 3 sets bit 7. An eager match overwrites the
                            // slot with the later position.
                            this.indexes[match] = metadataAt.lazy ? this.indexes[match] | 1 << entry + 4 : entry;
                            break appended;
                        }
                        break;
                    }
                }
                // Reached both for a new mask and when no equal entry was found; unique counts the
                // slots in use and never passes entry.
                this.indexes[unique] = entry;
                unique++;
            }
            entry++;
            mask = newMask;
        }
        this.size = unique;
    }

    @Override // unnamed.IndexBase
    public final void forEachEntry(EntryVisitor entryVisitor, Callback callback) {
        for (int i = 0; i < this.size; i++) {
            int index = this.indexes[i];
            // The low five bits give the table position; for lazy slots the full value, flag bits
            // included, goes to LazyEntryValue.
            MetadataEntry metadataAt = metadataAt(index & 31);
            if (!metadataAt.lazy) {
                ViewUtils viewUtils = this.primaryTable;
                int primarySize = viewUtils.size();
                // Positions past the primary size fall into the secondary table: with 3 primary
                // entries, position 5 reads secondary entry 2.
                if (index >= primarySize) {
                    viewUtils = this.secondaryTable;
                    index -= primarySize;
                }
                Object value = viewUtils.valueAt(index);
                entryVisitor.visitValue(metadataAt, metadataAt.valueType.cast(value), callback);
            } else {
                entryVisitor.visitLazy(metadataAt, new LazyEntryValue(this, metadataAt, index), callback);
            }
        }
    }

    @Override // unnamed.IndexBase
    public final int size() {
        return this.size;
    }

    @Override // unnamed.IndexBase
    public final Set entrySet() {
        return new EntrySetView(this, 4);
    }

    public final MetadataEntry metadataAt(int i) {
        ViewUtils viewUtils = this.primaryTable;
        int size = viewUtils.size();
        return i < size ? viewUtils.entryAt(i) : this.secondaryTable.entryAt(i - size);
    }
}
