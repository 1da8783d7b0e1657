/*
 * Sizes a header ConstraintLayout from the vertical scroll position of a NestedScrollView in the
 * same coordinator. Each nested scroll step sets the header height to max(0, -scrollY) and
 * reapplies the layout params. Once the header height is 0 during a non-touch scroll, the fling is
 * stopped. Only vertical nested scrolls are accepted.
 */
package com.priravik.priravik.ui.behavior

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.core.view.NestedScrollingChild2

class MenuHeaderBehavior : CoordinatorLayout.Behavior<ConstraintLayout>() {

    /**
     * The last computed header height in pixels, which starts at 0.
     */
    var headerHeight = 0

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: ConstraintLayout,
        dependency: View
    ): Boolean {
        return dependency is NestedScrollView
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: ConstraintLayout,
        dependency: View
    ): Boolean {
        // Reports that the header changed on every change of the scroll view, so the coordinator
        // lays it out again.
        return true
    }

    override fun onNestedScroll(
        parent: CoordinatorLayout,
        ch: ConstraintLayout,
        dep: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int, consumed: IntArray
    ) {
        // For example, scrollY 120 gives -120, which the next line clamps to 0. A scrollY of -30
        // gives a height of 30.
        headerHeight = 0 - (dep as NestedScrollView).scrollY
        headerHeight = if (headerHeight >= 0) headerHeight else 0
        // Throws if the header is not a direct CoordinatorLayout child with coordinator layout
        // params.
        val params = ch.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
        params.height = headerHeight
        ch.layoutParams = params

        // 1 is the non-touch (fling) scroll type
        if (type == 1) {
            // Both branches need headerHeight == 0. A fling therefore stops once the header is
            // collapsed and the target consumed scroll in either direction. A dyConsumed of 0 lets
            // the fling continue.
            if (dyConsumed < 0 && headerHeight == 0 || dyConsumed > 0 && headerHeight == 0) {
                (dep as? NestedScrollingChild2)?.stopNestedScroll(1)
            }
        }
    }

    // 2 is the vertical scroll axis
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        ch: ConstraintLayout,
        dir: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = axes == 2
}
