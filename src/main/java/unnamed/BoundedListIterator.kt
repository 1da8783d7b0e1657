/*
 * Walks a BoundedArrayList view with a cursor between elements. next and previous move index and
 * keep in lastIndex the slot of the element they returned, which set and remove then act on. add
 * and remove reset lastIndex to -1, so a further set or remove first needs a new next or previous.
 */
package unnamed

/** List iterator of a BoundedArrayList view: walks it from [index]; reads and changes go through the view. */
class BoundedListIterator<E>(private val list: BoundedArrayList<E>, private var index: Int) : MutableListIterator<E> {
    private var lastIndex = -1

    override fun hasPrevious(): Boolean = index > 0
    override fun hasNext(): Boolean = index < list.size
    override fun previousIndex(): Int = index - 1
    override fun nextIndex(): Int = index

    override fun previous(): E {
        if (index <= 0) throw NoSuchElementException()
        lastIndex = --index
        return list[lastIndex]
    }

    override fun next(): E {
        if (index >= list.size) throw NoSuchElementException()
        lastIndex = index++
        return list[lastIndex]
    }

    override fun set(element: E) {
        check(lastIndex != -1) { "Call next() or previous() before replacing element from the iterator." }
        list[lastIndex] = element
    }

    override fun add(element: E) {
        list.add(index++, element)
        lastIndex = -1
    }

    override fun remove() {
        check(lastIndex != -1) { "Call next() or previous() before removing element from the iterator." }
        list.removeAt(lastIndex)
        // After next, the cursor sat one past the removed slot. For example, next on [a,b,c] gives
        // a, then remove leaves [b,c] with index 0.
        index = lastIndex
        lastIndex = -1
    }
}
