package unnamed

import android.content.Context
import java.text.FieldPosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The day format of the languages Java has no month names for (kind 0) and of Persian (kind 1,
 * the Persian calendar): the day and month as AppUtils.formatDayMonth writes them.
 */
class LocalizedCalendar(private val dayCalendar: Calendar, val context: Context, val kind: Int) : SimpleDateFormat() {
    override fun format(date: Date, toAppendTo: StringBuffer, pos: FieldPosition): StringBuffer {
        val day = dayCalendar.clone() as Calendar
        day.time = date
        return toAppendTo.append(AppUtils.formatDayMonth(context, day, false))
    }
}
