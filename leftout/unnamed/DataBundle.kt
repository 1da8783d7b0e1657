/*
 * Wraps a string-keyed value map whose equality compares array values by deep content, and
 * hashCode follows the same rule, so deep-equal arrays hash alike. Both public constructors copy
 * the given map into a new HashMap (a shallow copy), so later changes to the caller's map do not
 * reach the bundle.
 */
package unnamed

import java.util.Objects

class DataBundle private constructor(val values: HashMap<String, Any?>) {

    constructor(values: LinkedHashMap<String, Any?>): this(HashMap(values))

    constructor(bundle: DataBundle) : this(HashMap(bundle.values))

    fun hasStringValue(key: String): Boolean {
        // True only when the key maps to a String; a missing key, a null value or a value of
        // another type all give false.
        return values[key] as? String != null
    }

    override fun toString(): String {
        return "Data {${values.entries.joinToString(transform = EntryFormatter(20))}}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataBundle) return false
        val left = this.values
        val right = other.values
        if (left.keys != right.keys) return false
        for (key in left.keys) {
            val leftItem = left[key]
            val rightItem = right[key]
            val same = when {
                // The key sets already match, so a null here is a stored null value, and it equals
                // only another stored null.
                leftItem == null || rightItem == null -> leftItem === rightItem
                leftItem is Array<*> && rightItem is Array<*> -> ArrayUtil.contentDeepEquals(leftItem, rightItem)
                else -> leftItem == rightItem
            }
            if (!same) return false
        }
        return true
    }

    override fun hashCode(): Int = values.entries.sumOf { entry: MutableMap.MutableEntry<String, Any?> ->
        when {
            entry.value is Array<*> -> Objects.hashCode(entry.key) xor (entry.value as Array<*>?)!!.contentDeepHashCode()
            else -> entry.hashCode()
        }.toInt()
    } * 31

    companion object {
        @JvmField
        val EMPTY: DataBundle = DataBundle(LinkedHashMap()).also { DataBundleSerializer.serialize(it) }
    }
}
