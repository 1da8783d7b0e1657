/*
 * Dialog button data whose isNotOutside is true unless outside is exactly 1, so a null outside
 * counts as true.
 */
package unnamed

data class DialogButton(
    val key: String? = null,
    val value: String?,
    val type: Int? = null,
    val url: String? = null,
    val outside: Int? = null
) {
    val isNotOutside: Boolean
        get() = outside != 1
}
