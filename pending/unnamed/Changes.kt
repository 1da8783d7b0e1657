/*
 * A growable list of nullable elements that stores them in `array`, where only the first `count`
 * slots are live. Every mutator first calls `checkIsMutable`, so a read-only instance such as
 * `EMPTY` rejects all changes. Insertions go through `makeRoom`, which grows the array and shifts
 * the tail right. Removals shift elements left and null the freed tail slots. Structural changes
 * bump `modCount`, while `set` does not.
 */
package unnamed

import java.io.Serializable
import java.util.Arrays
import java.util.RandomAccess

class Changes(capacity: Int = 10) : AbstractMutableList<Any?>(), MutableList<Any?>, RandomAccess, Serializable {
    /**
     * Capacity is `array.size` and is always at least `count`; slots from `count` upward are kept
     * null by the removal paths.
     */
    var array: Array<Any?>
    var count: Int = 0
    /**
     * Tested by `checkIsMutable` at the start of every mutating method; `get`, search, `equals`
     * and `toArray` ignore it.
     */
    var isReadOnly: Boolean = false
    override val size: Int
        get() = count

    init {
        // Zero is allowed; the first insertion then grows the array through `makeRoom`.
        require(capacity >= 0) { "capacity must be non-negative." }
        array = arrayOfNulls(capacity)
    }

    fun checkIsMutable() {
        if (isReadOnly) TransportHelper.throwUnsupportedOperation()
    }

    override fun isEmpty(): Boolean {
        return count == 0
    }

    override fun iterator(): MutableIterator<Any?> {
        return listIterator(0)
    }

    override fun listIterator(): MutableListIterator<Any?> {
        return listIterator(0)
    }

    override fun listIterator(index: Int): MutableListIterator<Any?> {
        ListChecks.checkPositionIndex(index, count)
        return BuilderListIterator(this, index)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        ListChecks.checkRangeIndexes(fromIndex, toIndex, count)
        // The sublist receives this list's own backing array and this list as its parent, not a
        // copy of the range.
        return BoundedArrayList(array, fromIndex, toIndex - fromIndex, null, this)
    }

    override fun indexOf(element: Any?): Int {
        for (index in 0..<count) {
            // Comparison uses `==`, so a null argument matches a null element and other values
            // match through their `equals`.
            if (array[index] == element) {
                return index
            }
        }
        return -1
    }

    override fun lastIndexOf(element: Any?): Int {
        // Scans backwards from `count - 1`; on an empty list the loop never runs and -1 is
        // returned.
        for (index in count - 1 downTo 0) {
            if (array[index] == element) {
                return index
            }
        }
        return -1
    }

    /**
     * Any `List` with the same size and pairwise-equal elements counts as equal, whatever its
     * class; the other list is read through `get`.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other !is List<*>) {
            return false
        } else {
            val array: Array<Any?> = this.array
            val size = this.count

            if (size != other.size) {
                return false
            } else {
                for (index in 0..<size) {
                    if (array[index] != other.get(index)) {
                        return false
                    }
                }

                return true
            }
        }
    }

    override fun hashCode(): Int {
        val array: Array<Any?> = this.array
        val count = this.count
        var hashCode = 1

        for (i in 0..<count) {
            val e = array[i]
            // This is the `List.hashCode` formula. For example, [null, 2] gives 31*1+0 = 31 and
            // then 31*31+2 = 963.
            hashCode = 31 * hashCode + (e?.hashCode() ?: 0)
        }

        return hashCode
    }

    override fun toString(): String {
        return super.toString()
    }

    override fun add(index: Int, element: Any?) {
        checkIsMutable()
        ListChecks.checkPositionIndex(index, count)
        ++modCount
        // With `index == count` nothing is shifted; the array only grows if it is full.
        makeRoom(index, 1)
        array[index] = element
    }

    override fun add(element: Any?): Boolean {
        checkIsMutable()
        val index = count
        ++modCount
        // `index` is taken as the old `count`; `makeRoom` then raises `count`, so the new element
        // lands in the last live slot.
        makeRoom(index, 1)
        array[index] = element
        return true
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        checkIsMutable()
        ListChecks.checkPositionIndex(index, count)
        val size = elements.size
        insertCollection(index, elements, size)
        // Returns true only for a non-empty collection, but `insertCollection` still bumps
        // `modCount` when the size is zero.
        return size > 0
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        checkIsMutable()
        val size = elements.size
        insertCollection(count, elements, size)
        return size > 0
    }

    override fun remove(element: Any?): Boolean {
        checkIsMutable()
        // Only the first matching occurrence is removed.
        val index: Int = indexOf(element)
        if (index >= 0) {
            removeAt(index)
        }

        return index >= 0
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        checkIsMutable()
        // With `retain` false, the elements kept are those that `elements` does not contain; true
        // means at least one was dropped.
        return filterRange(0, count, elements, false) > 0
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        checkIsMutable()
        return filterRange(0, count, elements, true) > 0
    }

    override fun removeAt(index: Int): Any? {
        checkIsMutable()
        ListChecks.checkElementIndex(index, count)
        return removeElementAt(index)
    }

    override operator fun set(index: Int, element: Any?): Any? {
        checkIsMutable()
        ListChecks.checkElementIndex(index, count)
        // `set` replaces an element in place, so `modCount` is left unchanged.
        val array = this.array
        val oldElement = array[index]
        array[index] = element
        return oldElement
    }

    override fun clear() {
        checkIsMutable()
        removeRangeInternal(0, count)
    }

    override operator fun get(index: Int): Any? {
        ListChecks.checkElementIndex(index, count)
        return array[index]
    }

    /**
     * `n` is the collection size read beforehand; the iterator must yield at least `n` elements,
     * or `next()` fails after room has already been made.
     */
    fun insertCollection(index: Int, collection: Collection<Any?>, n: Int) {
        ++modCount
        makeRoom(index, n)
        val iterator = collection.iterator()

        for (i in 0..<n) {
            array[index + i] = iterator.next()
        }
    }

    fun insertElement(index: Int, element: Any?) {
        ++modCount
        makeRoom(index, 1)
        array[index] = element
    }

    // Grows the backing array when needed and shifts the tail from index right by n slots.
    fun makeRoom(index: Int, n: Int) {
        // If `count + n` overflows `Int`, the sum wraps negative and is reported as
        // `OutOfMemoryError` instead of growing the array.
        val newSize = this.count + n
        if (newSize < 0) {
            throw OutOfMemoryError()
        }

        var currentArray = this.array
        if (newSize > currentArray.size) {
            val newArray = currentArray.copyOf(ListChecks.newCapacity(currentArray.size, newSize))
            this.array = newArray
            currentArray = newArray
        }

        // Moves slots [index, count) to start at index + n. For example, with count 3 and
        // inserting 2 at index 1, elements 1..2 move to 3..4 and count becomes 5.
        currentArray.copyInto(currentArray, index + n, index, this.count)
        this.count += n
    }

    /**
     * Example: [a, b, c] with index 1 shifts c left to give [a, c, null]; count drops to 2 and b
     * is returned. Nulling the last slot drops the stale reference.
     */
    fun removeElementAt(index: Int): Any? {
        ++modCount
        val array = this.array
        val oldElement = array[index]
        array.copyInto(array, index, index + 1, count)
        this.array[--count] = null
        return oldElement
    }

    /**
     * A zero-length range leaves `modCount` untouched. The tail after the range shifts left, and
     * the vacated last `rangeLength` slots are nulled.
     */
    fun removeRangeInternal(rangeOffset: Int, rangeLength: Int) {
        if (rangeLength > 0) {
            ++modCount
        }

        var array = this.array
        array.copyInto(array, rangeOffset, rangeOffset + rangeLength, count)
        array = this.array
        val total = count
        array.fill(null, total - rangeLength, total)
        count -= rangeLength
    }

    // Compacts the elements whose membership in elements equals retain and returns how many were dropped.
    fun filterRange(rangeOffset: Int, rangeLength: Int, elements: Collection<Any?>, retain: Boolean): Int {
        // Example: [a, b, c, d], elements {b}, retain false. a, c and d are written to slots 0, 1
        // and 2, so retained is 3, removed is 1, slot 3 is nulled and count becomes 3.
        var retained = 0
        var array: Array<Any?> = this.array

        for (i in 0..<rangeLength) {
            if (elements.contains(array[rangeOffset + i]) == retain) {
                array = this.array
                array[rangeOffset + retained++] = array[rangeOffset + i]
            }
        }

        val removed = rangeLength - retained
        // Shifts anything after the filtered range down behind the kept elements; for whole-list
        // calls the range ends at count, so nothing moves.
        array.copyInto(array, rangeOffset + retained, rangeOffset + rangeLength, this.count)
        array = this.array
        val total = count
        array.fill(null, total - removed, total)
        if (removed > 0) {
            ++modCount
        }

        count -= removed
        return removed
    }

    override fun <T> toArray(other: Array<T>): Array<T> {
        // Too small a target yields a fresh array of the target's runtime type; otherwise elements
        // are copied in and the slot just after them is set to null, per the `Collection.toArray`
        // contract.
        if (other.size < this.count) {
            return Arrays.copyOfRange(this.array, 0, this.count, other.javaClass)
        } else {
            System.arraycopy(this.array, 0, other, 0, this.count)
            if (this.count < other.size) {
                @Suppress("UNCHECKED_CAST")
                (other as Array<Any?>)[this.count] = null
            }

            return other
        }
    }

    override fun toArray(): Array<Any?> {
        return this.array.copyOfRange(0, this.count)
    }

    companion object {
        /** The structural change count of [list], which its sublists (BoundedArrayList) compare with theirs. */
        @JvmStatic
        fun modCountOf(list: Changes): Int = list.modCount

        /**
         * A shared zero-capacity list whose mutators all fail through `checkIsMutable`.
         */
        val EMPTY: Changes = Changes(0).apply({
            isReadOnly = true
        })
    }
}
