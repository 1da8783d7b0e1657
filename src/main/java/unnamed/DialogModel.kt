package unnamed

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes

/**
 * What AlertDialogFragment shows: each kind picks its layout (text, header image, coloured
 * header, icon, web page by URL or by HTML) over a row of buttons and the dialog's options.
 */
interface DialogModel

data class ImageDialogModel(
    val title: String,
    val message: String,
    val buttons: DialogButtons,
    val options: DialogOptions,
    val imageUrl: String,
    val imageTitle: String,
) : DialogModel

data class BackgroundDialogModel(
    val title: String,
    val message: String,
    val buttons: DialogButtons,
    val options: DialogOptions,
    val colorHex: String,
    val text: String,
) : DialogModel

data class IconDialogModel(
    val title: String,
    val message: String,
    val buttons: DialogButtons,
    val options: DialogOptions,
    val iconUrl: String,
) : DialogModel

data class HtmlUrlDialogModel(val url: String, val buttons: DialogButtons, val options: DialogOptions) : DialogModel

data class HtmlDataDialogModel(val html: String, val buttons: DialogButtons, val options: DialogOptions) : DialogModel

/** Whether the dialog may be cancelled (back key, outside touch) and what runs when it is. */
data class DialogOptions(
    var isCancelable: Boolean = true,
    var callback: suspend () -> Unit = {},
)

/** The dialog's buttons, how they are laid out, and whether an empty row gets an "Ok" button. */
data class DialogButtons(
    val buttons: MutableList<ButtonConfig> = mutableListOf(),
    var specLayout: ButtonsLayout = HorizontalLayout,
    var emptyPolicy: EmptyPolicy = EmptyPolicy.IF_EMPTY,
) {
    /** PRIMARY: the positive buttons added after it are the accent (primary) button (the PIN's force-logout dialog). */
    var style: DialogButtonStyle? = null

    companion object {
        /**
         * Adds a positive (or negative) button with text and onClick (null: the button only
         * dismisses). mask marks the defaulted arguments of the builder call and changes nothing here.
         */
        @JvmStatic
        fun setPositive(buttons: DialogButtons, text: String, onClick: (suspend () -> Unit)?, mask: Int) {
            val title = ButtonTitle(text)
            buttons.buttons.add(if (buttons.style == DialogButtonStyle.PRIMARY) ButtonConfig.Accent(title, onClick ?: {}) else ButtonConfig.Positive(title, onClick ?: {}))
        }

        @JvmStatic
        fun setNegative(buttons: DialogButtons, text: String, onClick: (suspend () -> Unit)?, mask: Int) {
            buttons.buttons.add(ButtonConfig.Negative(ButtonTitle(text), onClick ?: {}))
        }

        @JvmStatic
        fun addPositiveButtonDefault(buttons: DialogButtons, text: String, onClick: (suspend () -> Unit)?, mask: Int) =
            setPositive(buttons, text, onClick, mask)

        @JvmStatic
        fun addNegativeButtonDefault(buttons: DialogButtons, text: String, onClick: (suspend () -> Unit)?, mask: Int) =
            setNegative(buttons, text, onClick, mask)
    }
}

enum class DialogButtonStyle { PRIMARY }

sealed interface ButtonsLayout

/** Buttons side by side. */
object HorizontalLayout : ButtonsLayout

/** Buttons stacked in a grid. */
object GridLayout : ButtonsLayout

enum class EmptyPolicy { IF_EMPTY, NONE }

/** A button title: a text, or a string resource that the string manager looks up. */
open class ButtonTitle(private val text: String) {
    open fun format(): String = text
}

class StringIdLocalized(@StringRes val id: Int) : ButtonTitle("")

/** One dialog button; its kind picks the button's layout. A click runs onClick, then dismisses. */
sealed class ButtonConfig {
    abstract val title: ButtonTitle
    abstract val onClick: suspend () -> Unit

    data class Accent(override val title: ButtonTitle, override val onClick: suspend () -> Unit) : ButtonConfig()

    data class Positive(override val title: ButtonTitle, override val onClick: suspend () -> Unit) : ButtonConfig()

    data class Negative(override val title: ButtonTitle, override val onClick: suspend () -> Unit) : ButtonConfig()

    data class Neutral(override val title: ButtonTitle, override val onClick: suspend () -> Unit) : ButtonConfig()

    data class Custom(
        override val title: ButtonTitle,
        override val onClick: suspend () -> Unit,
        val font: Font,
        val fontColor: FontColor,
        val buttonColor: ButtonColor,
    ) : ButtonConfig()

    data class Font(@FontRes val resId: Int)

    data class FontColor(@ColorInt val value: Int)

    data class ButtonColor(@DrawableRes val drawableId: Int)
}
