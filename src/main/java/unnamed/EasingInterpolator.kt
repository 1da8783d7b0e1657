package unnamed

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

/**
 * The material motion curves by kind: 0 fast-out-linear-in (views leaving: the order panel's and
 * map search's hide), 1 fast-out-slow-in (ViewPhotoActivity's shared-element move), 2
 * linear-out-slow-in (views entering).
 */
class EasingInterpolator(private val kind: Int) : Interpolator {
    private val curve: Interpolator = when (kind) {
        0 -> FastOutLinearInInterpolator()
        2 -> LinearOutSlowInInterpolator()
        else -> FastOutSlowInInterpolator()
    }

    override fun getInterpolation(input: Float): Float = curve.getInterpolation(input)
}
