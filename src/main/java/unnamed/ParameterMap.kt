/*
 * Wraps a map of parameters so that equality, hash and text all come from that map. Iterating
 * yields the entries as key and value pairs. EMPTY is one shared instance backed by an empty map.
 */
package unnamed

class ParameterMap(val entries: Map<String?, Any?>) : Iterable<Pair<String?, Any?>> {
    companion object {
        val EMPTY: ParameterMap = ParameterMap(emptyMap())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two instances are equal when their maps are equal, whatever map type backs them.
        return if (other !is ParameterMap) false else this.entries == other.entries
    }

    override fun hashCode(): Int {
        return this.entries.hashCode()
    }

    override fun toString(): String {
        return "Parameters(entries=" + this.entries + ")"
    }

    override fun iterator(): Iterator<Pair<String?, Any?>> {
        val list: MutableList<Pair<String?, Any?>> =
            ArrayList<Pair<String?, Any?>>(this.entries.size)
        for (entry in this.entries.entries) {
            // Null and non-null values are both yielded with their key
            if (entry.value == null) {
                list.add(Pair<String?, Any?>(entry.key, null))
            } else {
                // Any entry with a non-null value goes into the list with its value.
                list.add(Pair<String?, Any?>(entry.key, entry.value))
            }
        }

        return list.iterator()
    }
}
