/*
 * SwitchAnimatorListener's kinds that no file builds and that copy library internals: 1 RecyclerView's
 * fast-scroller hide animation (xj2), 2 a material view's show/hide animator (ds2); constructors and
 * branches moved verbatim (DECISION 2). Left out of the build (see the README).
 */
package unnamed

import android.animation.Animator

internal class SwitchAnimatorListenerLeftOut(val kind: Int, val target: Any, var cancelled: Boolean) {
    /**
     * Kind 1 starts with no cancellation recorded.
     */
    constructor(scroller: xj2) : this(1, scroller, false)

    /**
     * Kind 2 keeps show in the boolean field, and onAnimationStart passes it to impl.s.a.
     */
    constructor(impl: ds2, show: Boolean) : this(2, impl, show)

    fun onAnimationCancel(animation: Animator) {
        when (kind) {
            1 -> {
                // Only kind 1 records a cancellation, which its end handler uses to skip the
                // normal completion.
                cancelled = true
                return
            }
        }
    }

    fun onAnimationEnd(animation: Animator) {
        val target = this.target
        when (kind) {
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
        }
    }

    fun onAnimationStart(animation: Animator) {
        val target = this.target
        when (kind) {
            2 -> {
                val impl = target as ds2
                impl.s.a(0, cancelled)
                impl.r = 2
                // Keeps the running animator in m, with r set to 2 until onAnimationEnd resets
                // both.
                impl.m = animation
                return
            }
        }
    }
}
