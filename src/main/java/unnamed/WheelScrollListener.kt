package unnamed

import com.priravik.priravik.ui.fragments.BirthdayDialogFragment
import kankan.wheel.widget.OnWheelScrollListener
import kankan.wheel.widget.WheelView

/**
 * BirthdayDialogFragment's wheels once they stop, by [kind]: 2 the year (months and days follow),
 * 1 the month (days follow), 0 the day.
 */
class WheelScrollListener(val fragment: BirthdayDialogFragment, val kind: Int) : OnWheelScrollListener {
    override fun onScrollingStarted(wheel: WheelView) {}

    override fun onScrollingFinished(wheel: WheelView) {
        when (kind) {
            2 -> {
                fragment.year = fragment.minYear + wheel.currentItem
                fragment.updateMonths()
                fragment.updateDays()
            }
            1 -> {
                fragment.month = wheel.currentItem + 1
                fragment.updateDays()
            }
            else -> fragment.day = wheel.currentItem + 1
        }
    }
}
