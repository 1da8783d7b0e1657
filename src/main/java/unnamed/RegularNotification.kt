/*
 * Holds one notification's text, buttons and shown flag; toString prints every field under the
 * label Regular.
 */
package unnamed

data class RegularNotification(
    val uuid: String,
    override val received: String,
    override val title: String,
    override val text: String,
    override val buttons: List<Any>,
    val isShown: Boolean
) : HeaderContent {
    override fun toString(): String =
        "Regular(uuid=$uuid, received=$received, title=$title, text=$text, buttons=$buttons, isShown=$isShown)"
}
