/*
 * Moves a snackbar up through its coordinator layout params whenever the coordinator reports a
 * change in a dependency that is a Snackbar.SnackbarLayout. Only a margin above zero is applied,
 * so at the default of 0 the snackbar keeps its own margin.
 */
package com.priravik.priravik.feature.trip.other

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

class TripActivitySnackbarBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<View>(context, attrs) {
    /**
     * Bottom margin in pixels for the snackbar. Zero or a negative value turns the adjustment off.
     */
    var snackbarBottomMargin: Int = 0

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        (dependency as? Snackbar.SnackbarLayout)?.let { snackbarLayout ->
            val layoutParams = dependency.layoutParams
            if (layoutParams is androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams && snackbarBottomMargin > 0) {
                layoutParams.bottomMargin = snackbarBottomMargin
                snackbarLayout.layoutParams = layoutParams
            }
        }

        // Returns true on every call, even when the dependency is not a snackbar. The coordinator
        // therefore treats the child as changed each time.
        return true
    }
}
