/*
 * Holds preference values by key in an insertion-ordered map and guards every write with a shared
 * AtomicBoolean flag. put, putValue and remove call warnIfMutated first, which raises an illegal-state error
 * once the flag's AtomicBoolean is true. Reads through get and toMap return clones of byte arrays.
 * equals, hashCode and toString compare, hash and print arrays by content, so two instances
 * holding equal bytes are equal.
 */
package unnamed

import java.util.Arrays
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Mutable set of preferences used while editing them.
 */
class MutablePreferences(
    val entries: LinkedHashMap<PreferenceKey<*>, Any>,
    mutated: Boolean
) {
    constructor(mutated: Boolean) : this(
        entries = LinkedHashMap(),
        mutated = mutated
    )

    /**
     * Starts from the constructor's mutated argument; warnIfMutated casts its state to
     * AtomicBoolean, so every write depends on that cast holding.
     */
    val mutationState: AtomicBoolean = AtomicBoolean(mutated)

    /**
     * associate builds a new map, so later edits to entries don't show in the result; only
     * ByteArray values are cloned, and set values are shared as the same unmodifiable set objects.
     */
    fun toMap(): Map<PreferenceKey<*>, Any> {
        // Return an immutable deep copy of the preferences.
        return Collections.unmodifiableMap(
            entries.entries.associate {
                when (val value = it.value) {
                    // Byte arrays are copied so the returned map cannot change the stored values.
                    is ByteArray -> it.key to value.clone()
                    else -> it.key to value
                }
            }
        )
    }

    fun warnIfMutated() {
        if (mutationState.get()) {
            Preconditions.illegalState("Do mutate preferences once returned to DataStore.")
        }
    }

    fun <T> get(key: PreferenceKey<T>): T? {
        val result = entries.get(key)

        return when (result) {
            // Defensively copy the array so we preserve immutability.
            is ByteArray -> result.clone()
            else -> result
        } as T?
    }

    fun <T> remove(key: PreferenceKey<T>) {
        warnIfMutated()
        entries.remove(key)
    }

    fun <T> put(key: PreferenceKey<T>, value: T) {
        // The mutability check is done inside [putValue].
        putValue(key, value)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MutablePreferences) {
            return false
        }

        val otherMap = other.entries

        if (otherMap === this.entries) {
            return true
        }

        // Equal sizes and an equal value here for every key of the other map mean both hold the
        // same pairs. A key absent here gives v null, which never matches, because stored values
        // are non-null.
        if (otherMap.size != this.entries.size) {
            return false
        }

        // Each key needs to have the same value.
        return otherMap.entries.all { (otherKey, otherValue) ->
            val v = this.entries.get(otherKey)
            when {
                // Unfortunately, the values in a byte array are not compared by data structures,
                // so we do it manually here.
                otherValue is ByteArray && v is ByteArray -> otherValue.contentEquals(v)
                else -> otherValue == v
            }
        }
    }

    /**
     * Null deletes the key through remove, which runs warnIfMutated a second time. A Set is copied
     * with toSet and wrapped unmodifiable, so putting a mutable {a} and then adding b to it leaves
     * the stored value {a}.
     */
    fun putValue(key: PreferenceKey<*>, value: Any?) {
        warnIfMutated()

        if (value == null) {
            remove(key)
        } else if (value is Set<*>) {
            val copiedValues = value.toSet()
            entries.put(key, Collections.unmodifiableSet(copiedValues))
        } else {
            when (value) {
                is ByteArray -> entries.put(key, value.clone())
                else -> entries.put(key, value)
            }
        }
    }

    /**
     * Sums per-value hashes and ignores keys and order, which is consistent with equals; content
     * hashing matches contentEquals.
     */
    override fun hashCode(): Int {
        return entries.entries.sumOf {
            when (val v = it.value) {
                is ByteArray -> v.contentHashCode()
                else -> v.hashCode()
            }
        }
    }

    override fun toString(): String {
        return entries.entries.joinToString(
            prefix = "{\n",
            postfix = "\n}",
            separator = ",\n",
            transform = {
                val value = when (val v = it.value) {
                    is ByteArray -> Arrays.toString(v)
                    else -> v.toString()
                }
                "  ${it.key} = $value"
            }
        )
    }
}
