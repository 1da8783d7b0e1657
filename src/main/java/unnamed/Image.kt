/*
 * A MediaContent item identified only by its image URL.
 */
package unnamed

data class Image(val url: String) : MediaContent
