package unnamed

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/** Sizes and colours for views drawn in code (ResourceHelper's map labels), from the context's display and theme. */
object AppExtensions {
    @JvmStatic fun dpToPx(dp: Int, context: Context): Int = UiUtils.dpToPxInt(dp, context)

    @JvmStatic fun spToPx(sp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).roundToInt()

    @JvmStatic fun resolveColor(attr: Int, context: Context): Int = UiUtils.getThemeColor(attr, context)

    @JvmStatic fun toRequiredProfileInfo(state: AccountState): RequiredProfileInfo = unnamed.toRequiredProfileInfo(state)
}
