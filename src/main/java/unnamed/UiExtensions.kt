package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat

/** The screens' extension forms of the UiUtils/ViewUtils helpers. */
fun Int.dpToPxInt(context: Context): Int = UiUtils.dpToPxInt(this, context)

fun Int.dpToPx(context: Context): Int = UiUtils.dpToPxInt(this, context)

fun Float.dpToPx(context: Context): Float = UiUtils.dpToPx(this, context)

@JvmName("dpToPxOf")
fun dpToPx(dp: Int, context: Context): Int = UiUtils.dpToPxInt(dp, context)

fun View.setVisible(visible: Boolean?) = ViewUtils.setVisible(this, visible)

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
