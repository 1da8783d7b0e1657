/*
 * Iterates an ArrayMap by index, and the iterator is itself the current Map.Entry: next returns
 * this, and key, value and setValue read or write the map at currentIndex. The entry accessors
 * work only after next and before remove; otherwise they report an illegal state. lastIndex is
 * fixed when the iterator is built and is lowered only by remove.
 */
package unnamed

import androidx.collection.ArrayMap

public class MapEntryIterator(
    @JvmField val map: ArrayMap<Any?, Any?>,
) : MutableIterator<Any?>,
    MutableMap.MutableEntry<Any?, Any?> {
    /**
     * True only between a next call and the following remove.
     */
    @JvmField var entryValid: Boolean = false
    @JvmField var lastIndex: Int = map.size - 1
    @JvmField var currentIndex: Int = -1

    override fun equals(other: Any?): Boolean {
        if (entryValid) {
            return other is MutableMap.MutableEntry<*, *> &&
                other.key == map.keyAt(currentIndex) &&
                other.value == map.valueAt(currentIndex)
        }
        Failures.illegalState("This container does not support retaining Map.Entry objects")
        return false
    }

    override val key: Any?
        get() {
            if (entryValid) {
                return map.keyAt(currentIndex)
            }
            Failures.illegalState("This container does not support retaining Map.Entry objects")
            return null
        }

    override val value: Any?
        get() {
            if (entryValid) {
                return map.valueAt(currentIndex)
            }
            Failures.illegalState("This container does not support retaining Map.Entry objects")
            return null
        }

    /**
     * Compares against lastIndex, not the live map size, so only removals made through remove are
     * accounted for.
     */
    override fun hasNext(): Boolean = currentIndex < lastIndex

    override fun hashCode(): Int {
        if (entryValid) {
            // Key hash xor value hash, with null counting as 0.
            return (map.keyAt(currentIndex)?.hashCode() ?: 0) xor (map.valueAt(currentIndex)?.hashCode() ?: 0)
        }
        Failures.illegalState("This container does not support retaining Map.Entry objects")
        return 0
    }

    override fun next(): Any? {
        if (!hasNext()) {
            Errors.noSuchElement()
            return null
        }
        currentIndex++
        entryValid = true
        // Callers that keep this returned entry will see later positions once the cursor moves.
        return this
    }

    override fun remove() {
        if (!entryValid) {
            throw IllegalStateException()
        }
        map.removeAt(currentIndex)
        // Steps both indices back so the element that shifts into the removed slot comes next;
        // with size 3, removing at index 0 leaves currentIndex -1 and lastIndex 1, and next
        // returns the former index 1.
        currentIndex--
        lastIndex--
        entryValid = false
    }

    override fun setValue(newValue: Any?): Any? {
        if (entryValid) {
            return map.setValueAt(currentIndex, newValue)
        }
        Failures.illegalState("This container does not support retaining Map.Entry objects")
        return null
    }

    override fun toString(): String = "${key}=${value}"
}
