/*
 * Exposes a Headers2's values as a map entry whose key is fixed at "Content-Disposition"; equality
 * accepts any Map.Entry with that key.
 */
package unnamed

class ContentDispositionEntry(source: Headers2) : Map.Entry<String, List<*>> {
    val headers: List<*> = source.values

    override val key: String
        get() = "Content-Disposition"

    override val value: List<*>
        get() = headers

    override fun equals(other: Any?): Boolean =
        when {
            other !is Map.Entry<*, *> -> false
            other.key != "Content-Disposition" -> false
            // Compared with List equality, so an entry holding any list with equal elements
            // matches.
            other.value != headers -> false
            else -> true
        }

    override fun hashCode(): Int = headers.hashCode() xor 0x62947823

    override fun toString(): String = "$key=$headers"
}
