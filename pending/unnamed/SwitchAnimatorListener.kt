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

    /**
     * Kind 1 starts with no cancellation recorded.
     */
    constructor(scroller: xj2) : this(1, scroller, false)

    /**
     * Kind 2 keeps show in the boolean field, and onAnimationStart passes it to impl.s.a.
     */
    constructor(impl: ds2, show: Boolean) : this(2, impl, show)

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            1 -> {
                // Only kind 1 records a cancellation, which its end handler uses to skip the
                // normal completion.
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
                val scroller = target as xj2
                // A cancelled run only clears the marker for the next animation; otherwise a final
                // value of 0 sets A to 0 and calls g(0), and any other value sets A to 2 and
                // invalidates s.
                if (cancelled) {
                    cancelled = false
                } else if ((scroller.z.animatedValue as Float) == 0.0f) {
                    scroller.A = 0
                    scroller.g(0)
                } else {
                    scroller.A = 2
                    scroller.s.invalidate()
                }
                return
            }
            2 -> {
                val impl = target as ds2
                // Undoes what onAnimationStart stored: r goes back to 0 and the saved animator m
                // becomes null.
                impl.r = 0
                impl.m = null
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
            2 -> {
                val impl = target as ds2
                impl.s.a(0, cancelled)
                impl.r = 2
                // Keeps the running animator in m, with r set to 2 until onAnimationEnd resets
                // both.
                impl.m = animation
                return
            }
            else -> {
                super.onAnimationStart(animation)
                return
            }
        }
    }
}
