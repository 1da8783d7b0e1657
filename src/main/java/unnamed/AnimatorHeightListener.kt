/*
 * Animates the main activity's container height by writing each animated Int frame value into its
 * layout params and calling requestLayout so the new height is measured and drawn. Both modes do
 * the same, and the animator must produce Int values or the cast throws.
 */
package unnamed

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.priravik.priravik.feature.main.MainActivityV2

class AnimatorHeightListener(
    private val activity: MainActivityV2,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val value = animation.animatedValue as Int
                (activity.binding.container as FrameLayout).layoutParams.height = value
                (activity.binding.container as FrameLayout).requestLayout()
            }
            else -> {
                val value = animation.animatedValue as Int
                (activity.binding.container as FrameLayout).layoutParams.height = value
                (activity.binding.container as FrameLayout).requestLayout()
            }
        }
    }
}
