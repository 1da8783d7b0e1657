package unnamed

import android.content.Context
import android.content.res.ColorStateList
import androidx.appcompat.widget.ThemeUtils

/**
 * Theme colours of the app's tinted controls (appcompat ThemeUtils): colours and colour lists by
 * theme attribute, and the view state sets their colour lists are built from.
 */
object ThemeColors {
    @JvmField val DISABLED_STATES = intArrayOf(-android.R.attr.state_enabled)
    @JvmField val FOCUSED_STATES = intArrayOf(android.R.attr.state_focused)
    @JvmField val PRESSED_STATES = intArrayOf(android.R.attr.state_pressed)
    @JvmField val CHECKED_STATES = intArrayOf(android.R.attr.state_checked)
    @JvmField val EMPTY_STATES = IntArray(0)

    /** The theme's primary colour attribute. */
    @JvmField val primary = androidx.appcompat.R.attr.colorPrimary

    @JvmStatic fun getColor(attr: Int, context: Context): Int = ThemeUtils.getThemeAttrColor(context, attr)

    @JvmStatic fun resolve(attr: Int, context: Context): Int = getColor(attr, context)

    @JvmStatic fun getColorStateList(attr: Int, context: Context): ColorStateList? =
        ThemeUtils.getThemeAttrColorStateList(context, attr)

    @JvmStatic fun getDisabledColor(attr: Int, context: Context): Int = ThemeUtils.getDisabledThemeAttrColor(context, attr)
}
