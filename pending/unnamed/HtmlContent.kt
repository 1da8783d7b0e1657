/*
 * An Entry whose content also carries a type and a data string beside its shared fields.
 */
package unnamed

data class HtmlContent(
    override val uuid: String,
    override val received: String,
    override val title: String,
    override val text: String,
    override val buttons: List<HtmlContentButton>,
    override val isShown: Boolean,
    val type: ContentType,
    val data: String
) : Entry
