/*
 * Immutable link target: a URL plus the isInside flag, with value equality.
 */
package unnamed

data class OpenLink(val url: String, val isInside: Boolean) : LinkSpec
