/*
 * Header content carrying the shared message fields plus a uuid, a visibility flag, top text and a
 * style.
 */
package unnamed

import unnamed.CustomHeaderDto

internal data class CustomHeader(
    val uuid: String,
    override val received: String,
    override val title: String,
    override val text: String,
    override val buttons: List<MessageButton?>,
    val isShown: Boolean,
    val topText: String,
    val style: CustomHeaderDto
): HeaderContent
