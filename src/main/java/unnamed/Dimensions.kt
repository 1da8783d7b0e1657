package unnamed

import android.content.Context

/** Sizes in dp turned into whole pixels. */
object Dimensions {
    @JvmStatic fun dpToPx(dp: Int, context: Context): Int = UiUtils.dpToPxInt(dp, context)
    @JvmStatic fun toPixels(dp: Int, context: Context): Int = UiUtils.dpToPxInt(dp, context)
}
