/*
 * Holds string keys mapped to string lists in an array-backed hash table that init fills once and
 * nothing changes afterwards. Entries sit in parallel keys and values arrays by insertion index.
 * buckets holds the first index of each chain, next holds the following index, and -1 ends a
 * chain. When caseSensitiveKeys is true, keys are hashed in lower case and matched ignoring case.
 */
package unnamed

open class StringValuesMap(
    map: Map<String, List<String>>,
    val caseSensitiveKeys: Boolean
) : MultiMap {

    val size: Int

    val keys: Array<String?>
    val values: Array<List<String>?>

    val buckets: IntArray
    val next: IntArray

    override fun entries(): Set<Map.Entry<String, List<String>>> {
        if (size == 0) return EmptyEntrySet.INSTANCE

        return buildSet(size) {
            for (i in 0 until size) {
                add(StringValuesEntry(keys[i]!!, values[i]!!))
            }
        }
    }

    override fun forEachEntry(f: (String, List<String>) -> Unit) {
        for (i in 0 until size) {
            f(keys[i]!!, values[i]!!)
        }
    }

    override fun isLoaded() = caseSensitiveKeys

    override fun getValues(key: String) = findValues(key)

    override fun firstValueOf(name: String): String? = findValues(name)?.firstOrNull()

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is MultiMap && other.isLoaded() == caseSensitiveKeys ->
                entries() == other.entries()
            else -> false
        }
    }

    /**
     * With caseSensitiveKeys true, case is dropped, so "Ab" and "AB" both give 97*31+98 = 3105 and
     * fall into one bucket.
     */
    fun hash(key: String): Int {
        return if (caseSensitiveKeys) {
            var hash = 0
            for (ch in key) {
                hash = hash * 31 + ch.lowercaseChar().code
            }
            hash
        } else {
            key.hashCode()
        }
    }

    fun findValues(key: String): List<String>? {
        // This early return is needed because buckets is empty at size zero, and masking with -1
        // would index past it.
        if (size == 0) return null
        val hash = hash(key)
        // Masking with size-1 keeps the index in range, and a bucket holding -1 has no keys.
        var index = buckets[hash and (buckets.size - 1)]
        while (index >= 0) {
            if (keys[index]!!.equals(key, ignoreCase = caseSensitiveKeys)) return values[index]
            index = next[index]
        }
        return null
    }

    init {
        if (map.isEmpty()) {
            size = 0
            keys = arrayOf<String?>()
            values = arrayOf<List<String>?>()
            buckets = IntArray(0)
            next = IntArray(0)
        } else {
            val initialMap: Map<String, List<String>>
            if (!caseSensitiveKeys) {
                initialMap = map
                size = map.size
            } else {
                // values of keys that meet again in the combined map are joined
                val merged = HashArrayMap()
                merged.table = HashArrayMap.EMPTY_TABLE
                merged.keyArray = HashArrayMap.EMPTY_KEYS
                merged.valueArray = HashArrayMap.EMPTY_VALUES
                for ((key, additionalValues) in map) {
                    val existingValues = merged[key]
                    if (existingValues != null) {
                        // When merged already holds values for key, the incoming list is placed
                        // first, so stored [x] and incoming [y] give [y, x].
                        merged.store(additionalValues + existingValues, key)
                    } else {
                        merged.store(additionalValues, key)
                    }
                }
                initialMap = merged
                size = merged.count
            }

            keys = arrayOfNulls<String>(size)
            values = arrayOfNulls<List<String>>(size)

            val tableSize = ChatItemFactory.tableSizeFor(size)
            buckets = IntArray(tableSize) { -1 }
            next = IntArray(size) { -1 }

            var index = 0
            for ((key, value) in initialMap) {
                keys[index] = key
                // toMutableList copies each list, so later changes to the input lists do not show
                // here.
                values[index] = value.toMutableList()
                val bucketIndex = hash(key) and (buckets.size - 1)
                // Each new index is pushed onto its bucket's chain. If indexes 0 and 1 share a
                // bucket, next[1] is 0, so lookups check the later key first.
                next[index] = buckets[bucketIndex]
                buckets[bucketIndex] = index
                index++
            }
        }
    }

    /**
     * The matching mode is folded into the hash, in step with equals comparing it.
     */
    override fun hashCode(): Int = 31 * 31 * caseSensitiveKeys.hashCode() + entries().hashCode()

    override fun isEmpty(): Boolean = size == 0

    override fun toString(): String = "StringValues(case=${!caseSensitiveKeys}) ${entries()}"
}
