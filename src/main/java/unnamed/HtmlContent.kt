/*
 * An HeaderContent whose content also carries a type and a data string beside its shared fields.
 */
package unnamed

import unnamed.MessageButton as HtmlContentButton
import unnamed.PageContentType as ContentType

data class HtmlContent(
    val uuid: String,
    override val received: String,
    override val title: String,
    override val text: String,
    override val buttons: List<HtmlContentButton>,
    val isShown: Boolean,
    val type: ContentType,
    val data: String
) : HeaderContent
