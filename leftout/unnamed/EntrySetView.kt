/*
 * A live entry-set view over an ArrayHashMap. Size, membership, clearing, iteration and removal
 * all read or change the backing map directly. Adding entries always throws
 * UnsupportedOperationException. Each removal path calls the map's checkIsMutable before it
 * touches anything.
 */
package unnamed

class EntrySetView<K, V>(val map: ArrayHashMap<K, V>) : BaseEntrySet<MutableMap.MutableEntry<K, V>, K, V>(0) {

    override val size: Int
        get() = map.size

    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean =
        throw UnsupportedOperationException()

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean =
        throw UnsupportedOperationException()

    override fun containsEntry(element: Map.Entry<K, V>): Boolean {
        // An entry counts as present only when its key is found and the stored value equals its
        // value by ==, so a matching key with a different value gives false.
        val index = map.findKey(element.key)
        if (index < 0) return false

        return map.valuesArray!![index] == element.value
    }

    override fun removeEntry(element: Map.Entry<K, V>): Boolean {
        map.checkIsMutable()
        val index = map.findKey(element.key)
        if (index >= 0 && map.valuesArray!![index] == element.value) {
            map.removeEntryAt(index)
            return true
        }
        return false
    }

    override fun clear() {
        map.clear()
    }

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        return map.containsAllEntries(elements)
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> {
        return BuilderIterator(map, 0)
    }

    /**
     * checkIsMutable runs before the inherited bulk removal starts, and retainAll below does the
     * same.
     */
    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        map.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        map.checkIsMutable()
        return super.retainAll(elements)
    }
}
