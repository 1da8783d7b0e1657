package unnamed

/**
 * The static forms of the button calls on a dialog's DialogButtons (Kotlin default-argument
 * calls: mask marks the defaulted arguments and changes nothing here).
 */
object AlertDialogActions {
    @JvmStatic
    @JvmOverloads
    fun addPositiveButton(buttons: DialogButtons, text: String, onClick: (() -> Any?)?, mask: Int = 0) =
        buttons.positive(text, onClick)

    @JvmStatic
    @JvmOverloads
    fun addNegativeButton(buttons: DialogButtons, text: String, onClick: (() -> Any?)?, mask: Int = 0) =
        buttons.negative(text, onClick)

    @JvmStatic
    fun setPositiveButton(buttons: DialogButtons, text: String, onClick: (() -> Any?)?) = buttons.positive(text, onClick)

    @JvmStatic
    fun setPositiveButton(buttons: DialogButtons, text: String, onClick: (() -> Any?)?, mask: Int) =
        buttons.positive(text, onClick)

    @JvmStatic
    fun setNegativeButton(buttons: DialogButtons, text: String, onClick: (() -> Any?)?) = buttons.negative(text, onClick)

    @JvmStatic
    fun setNegativeButton(buttons: DialogButtons, text: String, onClick: (() -> Any?)?, mask: Int) =
        buttons.negative(text, onClick)

    /** The main (accent) button. */
    @JvmStatic
    fun primaryButton(buttons: DialogButtons, text: String, onClick: (() -> Any?)?, mask: Int) =
        buttons.primary(text, onClick)

    @JvmStatic
    fun secondaryButton(buttons: DialogButtons, text: String, onClick: (() -> Any?)?, mask: Int) =
        buttons.negative(text, onClick)
}

/** The same button calls under the name the support and hosts dialogs use. */
object Instruction {
    @JvmStatic
    fun setPositive(buttons: DialogButtons, text: String, onClick: (() -> Any?)?, mask: Int) =
        buttons.positive(text, onClick)

    @JvmStatic
    fun setNegative(buttons: DialogButtons, text: String, onClick: (() -> Any?)?, mask: Int) =
        buttons.negative(text, onClick)
}
