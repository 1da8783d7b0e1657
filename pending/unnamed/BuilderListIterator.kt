package unnamed

/** List iterator of Changes: walks it from [index], its changes go through the list. */
class BuilderListIterator(private val list: Changes, private var index: Int) : MutableListIterator<Any?> {
    private var lastIndex = -1

    override fun hasPrevious(): Boolean = index > 0
    override fun hasNext(): Boolean = index < list.count
    override fun previousIndex(): Int = index - 1
    override fun nextIndex(): Int = index

    override fun previous(): Any? {
        if (index <= 0) throw NoSuchElementException()
        lastIndex = --index
        return list.array[lastIndex]
    }

    override fun next(): Any? {
        if (index >= list.count) throw NoSuchElementException()
        lastIndex = index++
        return list.array[lastIndex]
    }

    override fun set(element: Any?) {
        check(lastIndex != -1) { "Call next() or previous() before replacing element from the iterator." }
        list.set(lastIndex, element)
    }

    override fun add(element: Any?) {
        list.add(index++, element)
        lastIndex = -1
    }

    override fun remove() {
        check(lastIndex != -1) { "Call next() or previous() before removing element from the iterator." }
        list.removeAt(lastIndex)
        index = lastIndex
        lastIndex = -1
    }
}
