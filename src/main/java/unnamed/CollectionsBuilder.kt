package unnamed

/**
 * The stdlib collection helpers the decompiled files call under this name (Java can't alias):
 * a list built from an iterable's size when known, and nested lists flattened in order.
 */
object CollectionsBuilder {
    /** The iterable's size when it is a collection, else [default] (an initial capacity). */
    @JvmStatic
    fun collectionSizeOrDefault(items: Iterable<*>, default: Int): Int =
        if (items is Collection<*>) items.size else default

    @JvmStatic
    fun sizeOrDefault(items: Iterable<*>, default: Int): Int = collectionSizeOrDefault(items, default)

    /** Every element of every inner iterable, in order. */
    @JvmStatic
    fun flatten(lists: Iterable<*>): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        for (inner in lists) result.addAll(inner as Iterable<*>)
        return result
    }
}
