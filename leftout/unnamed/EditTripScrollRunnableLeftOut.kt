/*
 * EditTripScrollRunnable's run() cases 1 and else, moved here verbatim (18:00 decision): no file
 * constructs those modes (EditTripCallback starts mode 0 only). Left out of the build (see the
 * README's list of pending files).
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.edittrip.EditTripActivity

internal fun EditTripScrollRunnable.runLeftOut(activity: EditTripActivity, mode: Int) {
        when (mode) {
            1 -> {
                if (activity.showProgress() &&
                    ((activity.binding.panel as PanelBinding).recyclerView as RecyclerView).isVisible
                ) {
                    val adapter = activity.pointsAdapter
                    val index = adapter?.let {
                        // With no selected item this falls back to index 0. A selection that is
                        // not in items gives -1, is dropped, and nothing is called.
                        val index = it.selectedItem.takeIf { it != null }?.let { view -> it.items.indexOf(view) } ?: 0
                        index.takeIf { it >= 0 }
                    }
                    if (index != null) {
                        ((activity.binding.panel as PanelBinding).recyclerView as RecyclerView).n0(index)
                    }
                }
            }
            else -> {
                if (activity.showProgress() &&
                    ((activity.binding.panel as PanelBinding).recyclerView as RecyclerView).isVisible
                ) {
                    val adapter = activity.nonPointsAdapter
                    val index = adapter?.let {
                        // Here there is no fallback to 0. A selection that is not found gives -1,
                        // and the call is skipped.
                        it.items.indexOf(it.selectedItem).takeIf { it >= 0 }
                    }
                    if (index != null) {
                        ((activity.binding.panel as PanelBinding).recyclerView as RecyclerView).n0(index)
                    }
                }
            }
        }
}
