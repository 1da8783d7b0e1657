package unnamed

/**
 * What DialogFactory.create hands to a dialog's fill-in function: title, message, the buttons
 * (callers name them buttons, actions or delegate) and the options; build() makes the
 * DefaultDialogModel that AlertDialogFragment shows.
 */
class AlertDialogBuilder2 {
    private var titleText: String = ""
    var messageText: String = ""

    @JvmField
    val buttons: DialogButtons = DialogButtons()

    @JvmField
    val actions: DialogButtons = buttons

    @JvmField
    val delegate: DialogButtons = buttons

    @JvmField
    val options: Options = Options()

    fun title(text: String) {
        titleText = text
    }

    fun setTitle(text: String) = title(text)

    fun message(text: String) {
        messageText = text
    }

    fun setMessage(text: String) = message(text)

    fun build(): DefaultDialogModel {
        val onDismiss = options.onDismiss
        val dismissAction = options.dismissAction
        val dialogOptions = DialogOptions(options.cancelable) {
            onDismiss?.invoke()
            dismissAction?.invoke()
        }
        return DefaultDialogModel(titleText, messageText, buttons, dialogOptions) {}
    }

    /** Whether the dialog may be cancelled, and what runs when it is. */
    class Options {
        @JvmField
        var cancelable: Boolean = true

        @JvmField
        var onDismiss: (() -> Any?)? = null

        @JvmField
        var dismissAction: (() -> Any?)? = null
    }
}

/** A button whose click runs onClick (a plain function; null: the button only dismisses). */
private fun DialogButtons.add(kind: (ButtonTitle, suspend () -> Unit) -> ButtonConfig, text: String, onClick: (() -> Any?)?) {
    buttons.add(kind(ButtonTitle(text)) { onClick?.invoke() })
}

fun DialogButtons.positive(text: String, onClick: (() -> Any?)?) = add(ButtonConfig::Positive, text, onClick)

fun DialogButtons.negative(text: String, onClick: (() -> Any?)?) = add(ButtonConfig::Negative, text, onClick)

fun DialogButtons.primary(text: String, onClick: (() -> Any?)?) = add(ButtonConfig::Accent, text, onClick)

fun DialogButtons.addPositiveButton(text: String, onClick: (() -> Any?)?) = positive(text, onClick)

fun DialogButtons.addNegativeButton(text: String, onClick: (() -> Any?)?) = negative(text, onClick)

fun DialogButtons.setPositiveButton(text: String, onClick: (() -> Any?)?) = positive(text, onClick)

/** The first of two buttons goes left as the negative one, the second right as the positive. */
fun DialogButtons.addFirstButton(text: String, onClick: (() -> Any?)?) = negative(text, onClick)

fun DialogButtons.addSecondButton(text: String, onClick: (() -> Any?)?) = positive(text, onClick)

/** A button by its accent flag (ActionHandler's VPN alert): accented as the primary one, else positive. */
fun DialogButtons.add(text: String, accent: Boolean, onClick: (() -> Any?)?) =
    if (accent) primary(text, onClick) else positive(text, onClick)
