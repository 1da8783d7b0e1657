/*
 * Wraps a map of tag values; EMPTY is one shared instance holding no tags.
 */
package unnamed

data class Tags(
    val tags: Map<String, Any>
) {
    companion object {
        @JvmField
        val EMPTY = Tags(emptyMap())
    }
}
