/*
 * Presents one header, Content-Disposition, holding the given values, as a multimap that always
 * reports itself loaded. Name lookups ignore case, and any other name yields null. Equality and
 * hashing both go through entries().
 */
package unnamed

import kotlin.collections.firstOrNull

public class Headers2(public val values: List<String>) : HeadersSource, MultiMap {
    override val isLoaded: Boolean get() = true

    override fun entries(): Set<Map.Entry<String, List<String>>> = wrap(ContentDispositionEntry(this))

    override fun forEachEntry(block: (String, List<String>) -> Unit) = block("Content-Disposition", values)

    override fun getValues(name: String): List<String>? = if ("Content-Disposition".equals(name, ignoreCase = true)) values else null

    override fun firstValueOf(name: String): String? = if (name.equals("Content-Disposition", ignoreCase = true)) values.firstOrNull() else null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MultiMap) return false
        if (other.isLoaded == false) return false

        return entries() == other.entries()
    }

    override fun hashCode(): Int {
        // isLoaded is always true here, so the second term is the same constant for every
        // instance, and only entries() changes the hash.
        return entries().hashCode() + isLoaded.hashCode() * 961
    }

    override fun toString(): String = "Headers ${entries()}"
}
