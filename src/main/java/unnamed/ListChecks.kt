/*
 * The checks throw on a bad index or range and return otherwise; newCapacity picks the next
 * backing-array length.
 */
package unnamed

/** Index checks and growth of the array-backed lists (Changes): the rules of java.util.List. */
object ListChecks {
    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        // Size 3 accepts 0 to 2; an empty list accepts no index.
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
    }

    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
        // Unlike an element index, index equal to size passes, as the slot after the last element.
        if (index < 0 || index > size) throw IndexOutOfBoundsException("index: $index, size: $size")
    }

    @JvmStatic
    fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        // Reached only after the bounds pass; equal indexes, an empty range, are allowed.
        if (fromIndex > toIndex) throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }

    /** Grows by half, at least to [minCapacity]. */
    @JvmStatic
    fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
        // An old capacity of 10 gives 15.
        var capacity = oldCapacity + (oldCapacity shr 1)
        if (capacity - minCapacity < 0) capacity = minCapacity
        // Capped at Int.MAX_VALUE - 8 unless minCapacity itself exceeds that cap.
        if (capacity - (Int.MAX_VALUE - 8) > 0) capacity = if (minCapacity > Int.MAX_VALUE - 8) Int.MAX_VALUE else Int.MAX_VALUE - 8
        return capacity
    }
}
