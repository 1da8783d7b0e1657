/*
 * Dialog model holding a title, a message, buttons, options and an onShow action, with
 * hand-written equality, hashing and text form over all five fields.
 */
package unnamed

class DefaultDialogModel(
    val title: String,
    val message: String,
    val buttons: DialogButtons,
    val options: DialogOptions,
    private val onShow: () -> Unit
) : DialogModel

{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultDialogModel) return false

        if (title != other.title) return false
        if (message != other.message) return false
        if (buttons != other.buttons) return false
        if (options != other.options) return false
        // onShow is a function object compared with its own equals, so two lambdas created
        // separately usually differ even when their bodies match.
        if (onShow != other.onShow) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field's hash goes into the 31 multiplier chain in the same order that equals checks
        // them, so equal models get equal hashes.
        var result = title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + buttons.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + onShow.hashCode()
        return result
    }

    override fun toString(): String {
        return "Default(title=$title, message=$message, buttons=$buttons, options=$options, onShow=$onShow)"
    }
}
