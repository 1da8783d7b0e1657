package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.edittrip.EditTripActivity

/** EditTripUiObserver posts it as EditTripRunnable (modes 1 and 2, after a list update). */
typealias EditTripRunnable = EditTripScrollRunnable

/**
 * mode 0 sizes the content to the panel. Mode 1 and every other value pass the selected item's
 * index to the panel's list.
 */
class EditTripScrollRunnable(
    private val activity: EditTripActivity,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // This reads the panel's measured height, so it is only meaningful after the panel
                // has been measured.
                ViewUtils.setViewHeight(
                    activity.binding.content as ConstraintLayout,
                    ((activity.binding.panel as PanelBinding).root as ConstraintLayout).measuredHeight
                )
            }
            1 -> activity.tariffsAdapter?.let { scrollToSelected(it.selectedPosition()) }
            2 -> activity.tripDetailsAdapter?.let { scrollToSelected(it.selectedPosition()) }
        }
    }

    private fun scrollToSelected(position: Int) {
        if (position >= 0) activity.binding.addPointViews.tariffList.smoothScrollToPosition(position)
    }
}
