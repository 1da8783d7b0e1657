/*
 * Keeps TimePicker's hour and minute wheels from offering a time before the earliest moment, which
 * the day adapter holds as a calendar copy. A day change moves the hour wheel's floor and then the
 * minute offset; an hour change moves only the minute offset; kind 2 restarts the delayed hide
 * runnable. Before changing an adapter, each path turns the wheel's index into an absolute value,
 * then turns that value back into an index so the chosen time stays put where it still fits.
 */
package unnamed

import com.priravik.priravik.ui.fragments.TimePicker
import java.util.Calendar
import kankan.wheel.widget.OnWheelChangedListener
import kankan.wheel.widget.WheelView

/**
 * TimePicker's wheels, by [kind]: 0 the day (only the first day starts at the earliest hour),
 * 1 the hour (only the earliest hour starts at the earliest minute), 2 any wheel (the spoken
 * summary is refreshed after the wheels settle).
 */
class WheelChangeListener(val picker: TimePicker, val kind: Int) : OnWheelChangedListener {
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        // With any of the three adapters missing, the change is dropped, for kind 2 as well.
        val earliest = picker.dayAdapter?.calendarCopy ?: return
        val hourAdapter = picker.hourAdapter ?: return
        val minuteAdapter = picker.minuteAdapter ?: return
        when (kind) {
            0 -> {
                val firstDay = newValue == 0
                // The hour is read before minValue moves. With the earliest time 14:20 and the day
                // wheel going from 0 to 1, hour item 3 is hour 17; the floor drops to 0 and the
                // item becomes 17.
                val hour = hourAdapter.minValue + (picker.hourWheel?.currentItem ?: 0)
                hourAdapter.minValue = if (firstDay) earliest.get(Calendar.HOUR_OF_DAY) else 0
                hourAdapter.notifyDataInvalidatedEvent()
                // Going back to the first day with hour 10 under a floor of 14 gives -4, so the
                // wheel falls to its first item.
                picker.hourWheel?.currentItem = (hour - hourAdapter.minValue).coerceAtLeast(0)
                updateMinutes(earliest)
            }
            1 -> updateMinutes(earliest)
            else -> {
                // Removing before posting leaves one pending run, so each change restarts the
                // 2-second wait.
                picker.contentView?.removeCallbacks(picker.hideRunnable)
                picker.contentView?.postDelayed(picker.hideRunnable, 2000L)
            }
        }
    }

    private fun updateMinutes(earliest: Calendar) {
        val hourAdapter = picker.hourAdapter ?: return
        val minuteAdapter = picker.minuteAdapter ?: return
        val firstDay = (picker.dayWheel?.currentItem ?: 0) == 0
        val hour = hourAdapter.minValue + (picker.hourWheel?.currentItem ?: 0)
        val minute = minuteAdapter.firstStep + (picker.minuteWheel?.currentItem ?: 0)
        // The offset counts 5-minute steps and applies only on the first day at the earliest hour:
        // a minute of 20 gives 4, so step index 6 becomes item 2.
        val offset = if (firstDay && hour == earliest.get(Calendar.HOUR_OF_DAY)) earliest.get(Calendar.MINUTE) / 5 else 0
        minuteAdapter.setOffset(offset)
        minuteAdapter.notifyDataInvalidatedEvent()
        picker.minuteWheel?.currentItem = (minute - offset).coerceAtLeast(0)
    }
}
