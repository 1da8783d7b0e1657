package unnamed

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.viewbinding.ViewBindings

/** Sizes in dp, colours from the theme, drawables from styled attributes, child lookups. */
object UiUtils {
    /** How much a src image scales to fit dst (Int.MIN_VALUE: that side is free), as coil computes it. */
    @JvmStatic
    fun computeScale(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: coil.size.Scale): Double =
        coil.decode.DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, scale)

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic fun dpToPx(dp: Int, context: Context): Float = dpToPx(dp.toFloat(), context)

    @JvmStatic fun dpToPxInt(dp: Int, context: Context): Int = Math.round(dpToPx(dp.toFloat(), context))

    /** The colour the context's theme gives [attr], 0 when the attribute is not set. */
    @JvmStatic
    fun getThemeColor(attr: Int, context: Context): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    @JvmStatic fun resolveColor(attr: Int, context: Context): Int = getThemeColor(attr, context)

    @JvmStatic
    fun getDrawable(context: Context, attributes: TypedArray, index: Int): Drawable? {
        val resId = attributes.getResourceId(index, 0)
        return if (resId != 0) AppCompatResources.getDrawable(context, resId) else attributes.getDrawable(index)
    }

    @JvmStatic fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)

    @JvmStatic
    fun updatePaddingBottom(view: View, bottom: Int) =
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
}
