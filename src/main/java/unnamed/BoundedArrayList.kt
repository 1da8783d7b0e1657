/*
 * Keeps a window of offset and length over an array owned by a root Changes object. Elements are
 * read straight from that array, while every structural change is routed up the parent chain to
 * the root. Each public method converts its index to an absolute array position once and passes it
 * unchanged through every parent. As the call returns, each view on the path adjusts its own
 * length and modCount, and inserts also reload array from the root. Every access first compares
 * the view's modCount with the root's, and mutators also refuse a read-only root.
 */
package unnamed

import java.io.Serializable
import java.util.Arrays
import java.util.ConcurrentModificationException
import java.util.RandomAccess
import unnamed.ListChecks as Indices

/**
 * A view into a portion of a parent list. Changes made through the view are passed on to the parent list.
 * The view becomes invalid once the backing list is modified elsewhere; any access then throws
 * [ConcurrentModificationException].
 */
class BoundedArrayList<E>(
    @JvmField var array: Array<Any?>,
    @JvmField val offset: Int,
    @JvmField var length: Int,
    @JvmField val parent: BoundedArrayList<E>?,
    @JvmField val root: Changes
) : AbstractMutableList<E>(), RandomAccess, Serializable {

    /**
     * Starting from the root's current count lets a freshly made view pass its first
     * comodification check.
     */
    init {
        modCount = Changes.modCountOf(root)
    }

    override fun add(element: E): Boolean {
        this.checkMutable()
        this.checkForComodification()
        // Appending goes to the end of the view, not of the root. With offset 2 and length 3 the
        // element lands at array position 5, ahead of any root elements that follow the view.
        this.insertAt(offset + this.length, element)
        return true
    }

    override fun add(index: Int, element: E) {
        this.checkMutable()
        this.checkForComodification()
        Indices.checkPositionIndex(index, this.length)
        this.insertAt(offset + index, element)
    }

    override fun addAll(elements: Collection<E>): Boolean {
        this.checkMutable()
        this.checkForComodification()
        val n = elements.size
        this.insertCollection(offset + this.length, elements, n)
        // The result comes from the size read before the insert, so an empty collection yields
        // false.
        return n > 0
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean {
        this.checkMutable()
        this.checkForComodification()
        Indices.checkPositionIndex(index, this.length)
        val n = elements.size
        insertCollection(offset + index, elements, n)
        return n > 0
    }

    override fun remove(element: E): Boolean {
        this.checkMutable()
        this.checkForComodification()
        // indexOf returns a position relative to the view, and removeAt adds offset back, so the
        // two agree.
        val index = this.indexOf(element)
        if (index >= 0) this.removeAt(index)
        return index >= 0
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        this.checkMutable()
        this.checkForComodification()
        val n = this.length
        // removeMatching returns how many elements left the span. retainAll passes true and
        // removeAll passes false.
        return this.removeMatching(offset, n, elements, false) > 0
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        this.checkMutable()
        this.checkForComodification()
        val n = this.length
        return this.removeMatching(offset, n, elements, true) > 0
    }

    override fun removeAt(index: Int): E {
        this.checkMutable()
        this.checkForComodification()
        Indices.checkElementIndex(index, this.length)
        return this.removeAtIndex(offset + index)
    }

    override fun clear() {
        this.checkMutable()
        this.checkForComodification()
        this.removeSpan(offset, length)
    }

    override fun set(index: Int, element: E): E {
        this.checkMutable()
        this.checkForComodification()
        Indices.checkElementIndex(index, this.length)
        val array = this.array
        val i1 = offset + index
        // set is not structural. It writes into the shared array without touching modCount, so
        // parent views and the root see the new value and stay valid.
        val old = array[i1]
        array[i1] = element
        @Suppress("UNCHECKED_CAST")
        return old as E
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<E> {
        Indices.checkRangeIndexes(fromIndex, toIndex, length)
        // fromIndex is relative to this view, but the child's offset is absolute. A child of a
        // view at offset 4 with fromIndex 1 starts at array position 5, shares the same array and
        // routes its changes through this view.
        return BoundedArrayList(array, offset + fromIndex, toIndex - fromIndex, this, this.root)
    }

    override val size: Int
        get() {
            this.checkForComodification()
            return this.length
        }

    override fun get(index: Int): E {
        this.checkForComodification()
        Indices.checkElementIndex(index, this.length)
        @Suppress("UNCHECKED_CAST")
        return this.array[offset + index] as E
    }

    override fun toArray(): Array<Any?> {
        this.checkForComodification()
        return this.array.copyOfRange(offset, length + offset)
    }

    override fun <T> toArray(destination: Array<T>): Array<T> {
        this.checkForComodification()
        val length = destination.size
        val n = this.length
        val array = this.array
        // A destination shorter than the view gets a new array of the destination's runtime type.
        // Otherwise the elements are copied in place and, if room remains, the slot right after
        // them is nulled as Collection.toArray requires. For 3 elements in a 5-slot array, slot 3
        // becomes null.
        if (length < n) {
            @Suppress("UNCHECKED_CAST")
            return Arrays.copyOfRange(array, offset, n + offset, destination.javaClass) as Array<T>
        }
        array.copyInto(destination as Array<Any?>, 0, offset, n + offset)
        val current = this.length
        if (current < destination.size) {
            @Suppress("UNCHECKED_CAST")
            (destination as Array<Any?>)[current] = null
        }
        return destination
    }

    override fun indexOf(element: E): Int {
        this.checkForComodification()
        // Only positions offset until offset + length are searched, and a match is reported
        // relative to the view. -1 means no match inside the window.
        for (index in 0 until this.length) {
            if (array[offset + index] == element)
                return index
        }
        return -1
    }

    override fun lastIndexOf(element: E): Int {
        this.checkForComodification()
        for (index in this.length - 1 downTo 0) {
            if (array[offset + index] == element)
                return index
        }
        return -1
    }

    override fun isEmpty(): Boolean {
        this.checkForComodification()
        return this.length == 0
    }

    override fun iterator(): MutableIterator<E> = listIterator(0)

    override fun listIterator(): MutableListIterator<E> = listIterator(0)

    override fun listIterator(index: Int): MutableListIterator<E> {
        this.checkForComodification()
        Indices.checkPositionIndex(index, this.length)
        return BoundedListIterator(this, index)
    }

    override fun equals(other: Any?): Boolean {
        this.checkForComodification()
        if (other === this) return true
        if (other !is List<*>) return false
        val array = this.array
        val size = this.length
        if (size != other.size) return false
        for (i in 0 until size) {
            // Elements are compared with equals, so any List holding equal elements in the same
            // order equals this view.
            if (array[offset + i] != other[i]) return false
        }
        return true
    }

    override fun hashCode(): Int {
        this.checkForComodification()
        val array = this.array
        val size = this.length
        var hashCode = 1
        for (i in 0 until size) {
            val e = array[offset + i]
            // This is the java.util.List hash formula, so equal lists hash alike; a null element
            // contributes 0.
            hashCode = 31 * hashCode + (e?.hashCode() ?: 0)
        }
        return hashCode
    }

    override fun toString(): String {
        this.checkForComodification()
        return array.copyOfRange(offset, offset + length).contentToString()
    }

    fun insertAt(index: Int, element: E) {
        // For this insert, each view on the chain from the caller to the root raises its own
        // modCount by one. Afterwards it reloads array from the root and grows length, while views
        // off the chain keep their old count.
        modCount++
        val parent = this.parent
        if (parent != null) {
            parent.insertAt(index, element)
        } else {
            root.insertElement(index, element)
        }
        array = root.array
        length++
    }

    fun insertCollection(index: Int, elements: Collection<E>, n: Int) {
        modCount++
        val parent = this.parent
        if (parent != null) {
            parent.insertCollection(index, elements, n)
        } else {
            root.insertCollection(index, elements, n)
        }
        array = root.array
        length += n
    }

    fun removeAtIndex(index: Int): E {
        modCount++
        val parent = this.parent
        // Removal keeps the current array reference and only shortens length by one at each level.
        val result = if (parent != null) parent.removeAtIndex(index) else root.removeElementAt(index) as E
        length--
        return result
    }

    fun removeMatching(index: Int, n: Int, elements: Collection<*>, retainOrRemove: Boolean): Int {
        val parent = this.parent
        val changes = if (parent != null) parent.removeMatching(index, n, elements, retainOrRemove) else root.filterRange(index, n, elements, retainOrRemove)
        // The removed count is passed back down the chain, so every view on it shrinks by the same
        // amount. A view counts a modification only when something was actually removed.
        if (changes > 0) modCount++
        length -= changes
        return changes
    }

    fun removeSpan(index: Int, n: Int) {
        // Clearing an empty view leaves modCount unchanged.
        if (n > 0) modCount++
        val parent = this.parent
        if (parent != null) {
            parent.removeSpan(index, n)
        } else {
            root.removeRangeInternal(index, n)
        }
        length -= n
    }

    fun checkForComodification() {
        // A mismatch means the root's count moved without this view's, for example after a change
        // made directly on the root or through a sibling view.
        if (Changes.modCountOf(this.root) != this.modCount) throw ConcurrentModificationException()
    }

    fun checkMutable() {
        // Mutators run this before the comodification check, so a read-only root throws
        // UnsupportedOperationException even from a stale view.
        if (!this.root.isReadOnly) return
        throw UnsupportedOperationException()
    }

    companion object {
        /**
         * Static accessor for a view's modCount, a protected field inherited from AbstractList.
         */
        @JvmStatic
        fun modCountOf(list: BoundedArrayList<*>): Int = list.modCount
    }
}
