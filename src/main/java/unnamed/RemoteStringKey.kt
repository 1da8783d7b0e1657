/*
 * Identifies a remote string; keys are equal only when code, locale and prefix all match.
 */
package unnamed

data class RemoteStringKey(
    val code: String,
    val locale: String,
    val prefix: String
) {
    companion object {
        val EMPTY = RemoteStringKey("", "", "")
    }
}
