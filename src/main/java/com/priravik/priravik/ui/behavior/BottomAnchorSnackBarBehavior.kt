/*
 * Moves any Snackbar in the same CoordinatorLayout so that it sits just above the child that
 * carries this behavior. All the work happens inside layoutDependsOn: whenever the coordinator
 * asks about a SnackbarLayout, its layout params are rewritten to anchor it to the child. The
 * method then reports no dependency. Setting hasExtraOffset adds a further 8dp gap.
 */
package com.priravik.priravik.ui.behavior

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar.SnackbarLayout

class BottomAnchorSnackBarBehavior() : CoordinatorLayout.Behavior<View>() {

    /**
     * CoordinatorLayout inflates a behavior declared in XML through this (Context, AttributeSet)
     * constructor. The arguments are not used.
     */
    constructor(context: Context, attrs: AttributeSet) : this()

    var hasExtraOffset: Boolean = false

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is SnackbarLayout) {
            if (dependency.layoutParams !is androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) {
                return false
            }
            dependency.layoutParams = (dependency.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams).apply {
                anchorId = child.id
                anchorGravity = Gravity.TOP
                gravity = Gravity.TOP
                // The gap is the child's measured height plus its own top margin. For example, a
                // 56px child with an 8px top margin gives 64px. The value is 0 before the child's
                // first measure pass.
                bottomMargin = child.measuredHeight + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                if (hasExtraOffset) {
                    bottomMargin += TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        parent.context.resources.displayMetrics
                    ).toInt()
                }
            }
        }
        // False for every view, so onDependentViewChanged is never called for the snackbar.
        // Anchoring it is purely a side effect of the check.
        return false
    }
}
