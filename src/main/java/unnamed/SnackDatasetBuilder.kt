/*
 * Holds the settings for one snackbar (text, duration, button, anchor, createOnly flag and
 * dismissal callback) and gives them value semantics: equals, hashCode and toString cover every
 * field.
 */
package unnamed

import android.view.View

class SnackDatasetBuilder {
    var message: String? = null
    var duration: Int = 0
    var button: SnackButtonBuilder = SnackButtonBuilder("", { it })
    /**
     * anchorView is fixed at construction to a lambda that returns null.
     */
    val anchorView: () -> View? = { null }
    var createOnly: Boolean = false
    var onDismissed: (Any?, Any?) -> Unit = { _, _ -> }

    /**
     * Replaces the whole SnackButton rather than changing the existing one.
     */
    fun setButton(text: String, onClick: (Any?) -> Unit) {
        button = SnackButtonBuilder(text, onClick)
    }

    /**
     * Function-typed fields compare by the lambdas' own equals, which for separately created
     * lambdas is identity, so otherwise identical builders with different callback instances are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SnackDatasetBuilder) return false
        if (message != other.message) return false
        if (duration != other.duration) return false
        if (button != other.button) return false
        if (anchorView != other.anchorView) return false
        if (createOnly != other.createOnly) return false
        if (onDismissed != other.onDismissed) return false
        return true
    }

    override fun hashCode(): Int {
        val snackduration = message?.hashCode() ?: 0
        val ans = HashCombiner.combineInt(
            duration,
            snackduration * 31,
            31
        ) + button.hashCode()
        val tick2 = ans * 31 + anchorView.hashCode()
        return HashCombiner.combineBoolean(tick2 * 31, 31, createOnly) + onDismissed.hashCode()
    }

    override fun toString(): String {
        return "SnackDatasetBuilder(message=" + message + ", duration=" + duration + ", button=" + button + ", anchorView=" + anchorView + ", createOnly=" + createOnly + ", onDismissed=" + onDismissed + ")"
    }
}
