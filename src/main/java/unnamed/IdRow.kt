/*
 * A Row identified by id and messageId; label is private and read only through getLabel.
 */
package unnamed

data class IdRow(val id: String, private val label: String, val messageId: Long) : Row() {
    override fun getLabel(): String = label

    override fun toString(): String = "Default(id=$id, label=$label, messageId=$messageId)"
}
