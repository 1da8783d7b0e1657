/*
 * Updates views and state from animator callbacks, with kind choosing the branch and target being
 * the object it updates. The boolean field plays a different role for each kind. For kind 0 it is
 * a visibility flag, and for kind 1 it is a cancellation marker that onAnimationCancel sets and
 * onAnimationEnd clears. For kind 2 and above it is a show flag, and kinds without a branch in a
 * callback fall back to the adapter.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel

/**
 * Animator listener whose behaviour is selected by [kind]; [target] is the animated object.
 */
class SwitchAnimatorListener(kind: Int, target: Any, cancelled: Boolean) : AnimatorListenerAdapter() {
    @JvmField
    val kind: Int = kind

    @JvmField
    var cancelled: Boolean = cancelled

    @JvmField
    val target: Any = target

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            1 -> {
                cancelled = true
                return
            }
            else -> {
                super.onAnimationCancel(animation)
                return
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        val target = this.target
        when (kind) {
            0 -> {
                // Kind 0 makes the view INVISIBLE (4, keeping its space) at the end only when the
                // flag is false, and onAnimationStart makes it VISIBLE only when the flag is true.
                if (!cancelled) {
                    (target as View).visibility = 4
                }
                return
            }
            1 -> {
                cancelled = false
                return
            }
            else -> {
                val show = cancelled
                val panel = target as PaymentMethodsPanel
                if (show) {
                    (panel.binding.holderContainer as FrameLayout).visibility = 0
                } else {
                    (panel.binding.holderContainer as FrameLayout).visibility = 8
                    val layoutParams = (panel.binding.holderContainer as FrameLayout).layoutParams
                    if (layoutParams != null) {
                        val tag = (panel.binding.holderContainer as FrameLayout).tag
                        val height = tag as? Int
                        layoutParams.height = height ?: 0
                    }
                    (panel.binding.holderContainer as FrameLayout).requestLayout()
                }
                return
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        val target = this.target
        when (kind) {
            0 -> {
                if (cancelled) {
                    (target as View).visibility = 0
                }
                return
            }
            else -> {
                super.onAnimationStart(animation)
                return
            }
        }
    }
}
