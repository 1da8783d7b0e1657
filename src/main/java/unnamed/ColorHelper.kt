package unnamed

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/** Colour arithmetic of the screens, over androidx ColorUtils. */
object ColorHelper {
    /** The colour with its alpha replaced (0..255). */
    @JvmStatic
    fun setAlphaComponent(@ColorInt color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)

    @JvmStatic
    fun withAlpha(@ColorInt color: Int, alpha: Int): Int = setAlphaComponent(color, alpha)

    @JvmStatic
    fun alpha(@ColorInt color: Int, alpha: Int): Int = setAlphaComponent(color, alpha)

    /** The colour's alpha as a fraction, 0..1. */
    @JvmStatic
    fun alphaFraction(@ColorInt color: Int): Float = Color.alpha(color) / 255f

    @JvmStatic
    fun compositeColors(@ColorInt foreground: Int, @ColorInt background: Int): Int =
        ColorUtils.compositeColors(foreground, background)

    /** Relative luminance, 0 (black) .. 1 (white). */
    @JvmStatic
    fun luminance(@ColorInt color: Int): Double = ColorUtils.calculateLuminance(color)

    /** Black text over light colours, white over dark ones, as a colour string. */
    @JvmStatic
    fun contrastTextColor(@ColorInt color: Int): String = if (luminance(color) >= 0.5) "#000000" else "#FFFFFF"
}
