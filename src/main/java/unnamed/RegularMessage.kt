/*
 * Immutable message implementing HeaderContent, whose equality, hash and text cover all six
 * properties, uuid and isShown included, so two copies that differ only in isShown are unequal.
 */
package unnamed


class RegularMessage(val uuid: String, override val received: String, override val title: String, override val text: String, override val buttons: List<String>, val isShown: Boolean): HeaderContent {

    override fun equals(other: Any?): Boolean {
        var returning = false
        if (this === other) {
            returning = true
        }
        else if (other is RegularMessage && uuid == other.uuid && received == other.received && title == other.title && text == other.text && buttons == other.buttons && isShown == other.isShown) {
            returning = true
        }
        return returning
    }

    /**
     * Hashes the fields in the same order that equals compares them, and buttons uses List's
     * element-wise hash, so equal messages hash alike.
     */
    override fun hashCode(): Int = HashCombiner.mixObject(buttons, HashCombiner.mixString(HashCombiner.mixString(HashCombiner.mixString(uuid.hashCode() * 31, 31, received), 31, title), 31, text), 31) + isShown.hashCode()

    override fun toString(): String = "Regular(uuid=${uuid}, received=${received}, title=${title}, text=${text}, buttons=${buttons}, isShown=${isShown})"
}
