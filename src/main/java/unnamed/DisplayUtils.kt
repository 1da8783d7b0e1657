package unnamed

import android.content.Context

/** Sizes in dp and colours from the theme, as UiUtils gives them. */
object DisplayUtils {
    @JvmStatic fun dpToPx(dp: Int, context: Context): Int = UiUtils.dpToPxInt(dp, context)
    @JvmStatic fun dpToPxInt(dp: Int, context: Context): Int = UiUtils.dpToPxInt(dp, context)
    @JvmStatic fun resolveColorAttr(attr: Int, context: Context): Int = UiUtils.getThemeColor(attr, context)
}
