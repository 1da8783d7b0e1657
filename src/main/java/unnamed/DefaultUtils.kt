package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.Paint
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.BlendModeCompat

/** Resource and blend-mode lookups used by AndroidUtils. */
object DefaultUtils {

    /** The color state list of [resId], themed by [context]; null when it can't be resolved. */
    @JvmStatic
    fun getColorStateList(resId: Int, context: Context): ColorStateList? =
        AppCompatResources.getColorStateList(context, resId)

    @JvmStatic
    fun setBlendMode(paint: Paint, mode: BlendMode?) {
        paint.blendMode = mode
    }

    /** BlendModeCompat names match the platform's BlendMode ones (API 29+). */
    @JvmStatic
    fun toBlendMode(mode: BlendModeCompat): BlendMode = BlendMode.valueOf(mode.name)
}
