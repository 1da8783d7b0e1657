package unnamed

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.os.BundleCompat

/** The screens' extension forms of the UiUtils/ViewUtils helpers. */
fun Int.dpToPxInt(context: Context): Int = UiUtils.dpToPxInt(this, context)

fun Int.dpToPx(context: Context): Int = UiUtils.dpToPxInt(this, context)

fun Float.dpToPx(context: Context): Float = UiUtils.dpToPx(this, context)

@JvmName("dpToPxOf")
fun dpToPx(dp: Int, context: Context): Int = UiUtils.dpToPxInt(dp, context)

fun View.setVisible(visible: Boolean?) = ViewUtils.setVisible(this, visible)

/** Sp to pixels (OtpFragmentCallback's smallest code text size). */
fun Int.spToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), context.resources.displayMetrics)

/** The text inside a right-to-left embedding closed by POP DIRECTIONAL FORMATTING (the code screen's RTL timer). */
fun String.wrapTextWithArabicPDF(): String = "\u202B" + this + "\u202C"

/** The loaders' name for [setVisible] (kaspro personal info, CPF). */
fun View.updateVisibility(visible: Boolean?) = ViewUtils.setVisible(this, visible)

fun <T> Bundle.getParcelableCompat(key: String, type: Class<T>): T? = BundleCompat.getParcelable(this, key, type)

fun Toolbar.applyToolbarTheme(context: Context) = ViewUtils.setBackIcon(this, context)

fun View.setTopPadding(px: Int) = ViewUtils.setTopPadding(this, px)

fun View.setOnClickListenerDebounced(action: (View) -> Any?) = ViewUtils.setDebouncedClickListener(this, action)

fun View.setOnSafeClickListener(action: (View) -> Any?) = ViewUtils.setOnSafeClickListener(this, action)

fun View.onClick(action: (View) -> Any?) = ViewUtils.onClick(this, action)

fun View.setVisibleOrGone(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun View.setOnClickAction(action: (View) -> Any?) = ViewUtils.setClickAction(this, action)

/** Runs [action] when the keyboard's action key (done, search, go ...) is pressed in this field. */
fun TextView.setOnImeListener(action: () -> Any?) = setOnEditorActionListener { _, _, _ ->
    action()
    true
}

/** Keeps [toolbar] below the status bar: pads its top by the inset as it arrives, then runs [onApplied]. */
fun applyToolbarInsets(context: Context, toolbar: View, onApplied: () -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view, insets ->
        view.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        onApplied()
        insets
    }
}
