package unnamed

import java.util.Calendar
import java.util.Date

/** The screen that opened a TimePicker: the chosen time, or the picker closed without one. */
interface OnCancelCallback {
    fun onCancel()

    /** [date] is the chosen time; null when "now" was chosen. [calendar] is the earliest time allowed. */
    fun onTimeSelected(calendar: Calendar, date: Date?)
}
