/*
 * Performs one of three edit-trip UI steps, chosen by mode. Mode 0 sizes the content layout to the
 * panel's measured height. Modes 1 and 2 smoothly scroll the panel's list to the selected item of
 * the points or non-points adapter, but only while showProgress() returns true and the list is
 * visible. They never scroll when the adapter is null or the item is not found.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.edittrip.EditTripActivity

/** EditTripUiObserver posts it as EditTripRunnable (modes 1 and 2, after a list update). */
typealias EditTripRunnable = EditTripScrollRunnable

class EditTripScrollRunnable(
    private val activity: EditTripActivity,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // measuredHeight stays 0 until the panel has been measured, so running this
                // earlier would give the content zero height.
                ViewUtils.setViewHeight(
                    activity.binding.content as ConstraintLayout,
                    ((activity.binding.panel as PanelBinding).root as ConstraintLayout).measuredHeight
                )
            }
            1 -> {
                if (activity.showProgress() &&
                    ((activity.binding.panel as PanelBinding).recyclerView as RecyclerView).isVisible
                ) {
                    val adapter = activity.pointsAdapter
                    val index = adapter?.let {
                        // With no selection, mode 1 falls back to row 0; a selection missing from
                        // items gives -1, which the next line turns into null, so nothing scrolls.
                        val index = it.selectedItem.takeIf { it != null }?.let { view -> it.items.indexOf(view) } ?: 0
                        index.takeIf { it >= 0 }
                    }
                    if (index != null) {
                        ((activity.binding.panel as PanelBinding).recyclerView as RecyclerView).smoothScrollToPosition(index)
                    }
                }
            }
            else -> {
                if (activity.showProgress() &&
                    ((activity.binding.panel as PanelBinding).recyclerView as RecyclerView).isVisible
                ) {
                    val adapter = activity.nonPointsAdapter
                    val index = adapter?.let {
                        // Here no selection gets no fallback: indexOf(null) is -1 unless items
                        // holds a null, so nothing scrolls.
                        it.items.indexOf(it.selectedItem).takeIf { it >= 0 }
                    }
                    if (index != null) {
                        ((activity.binding.panel as PanelBinding).recyclerView as RecyclerView).smoothScrollToPosition(index)
                    }
                }
            }
        }
    }
}
