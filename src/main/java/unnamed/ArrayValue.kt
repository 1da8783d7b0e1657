package unnamed

import java.util.TreeMap

/** A sparse array [Value]: entries by index, with gaps; its size runs to the last index. */
class ArrayValue : Value {
    private val entries = TreeMap<Int, Value?>()

    fun size(): Int = if (entries.isEmpty()) 0 else entries.lastKey() + 1

    fun has(index: Int) = entries.containsKey(index)

    fun get(index: Int): Value? = entries[index]

    fun put(index: Int, value: Value?) {
        entries[index] = value
    }

    /** The indexes that hold an entry, in order. */
    fun keys(): Iterator<Any> = entries.keys.iterator()

    override fun boolValue() = true
}
