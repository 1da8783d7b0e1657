package unnamed

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/** The fast-out-slow-in curve (kind 1: ViewPhotoActivity's shared-element move). */
class EasingInterpolator(private val kind: Int) : Interpolator {
    private val curve = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    override fun getInterpolation(input: Float): Float = curve.getInterpolation(input)
}
