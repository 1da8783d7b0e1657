/*
 * Reacts to the end of a progress bar animation. Mode 0 hides the whole bar and restores its
 * children, alpha and background to their starting state, so the next show begins from that state;
 * mode 1 defers to the bar's own completion handling.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.priravik.feature.widget.PriravikProgressBar

/**
 * Mode 0 resets the bar after its hide animation; mode 1 hands the end of the
 * animation back to the bar.
 */
class ProgressBarHideListener(
    private val bar: PriravikProgressBar,
    private val mode: Int,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        when (mode) {
            0 -> {
                bar.setVisibility(View.GONE)
                bar.binding.progressView.setAlpha(1.0F)
                bar.binding.progressView.setVisibility(View.VISIBLE)
                bar.binding.contentView.setVisibility(View.INVISIBLE)
                bar.hideBar()
                bar.setBackgroundColor(bar.defColor)
                // Releases the finished animator held by the bar.
                bar.animator = null
            }
            else -> bar.completeAnimation()
        }
    }
}
