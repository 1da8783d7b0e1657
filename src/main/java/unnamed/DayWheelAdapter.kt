/*
 * Supplies the rows of a day-picker wheel: row 0 shows the localized Today string, and row i shows
 * the starting calendar moved forward by i days. The date text uses a pattern chosen from the
 * default locale's language. The constructor copies the calendar and builds one date format up
 * front. getItem then inflates or reuses a row view, caches its TextView in a holder stored as a
 * view tag, and fills it from getItemText. The wheel asks getItemsCount for its row count, so the
 * list covers count consecutive days.
 */
package unnamed

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pyaterochka.client.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter

class DayWheelAdapter(contextThemeWrapper: ContextThemeWrapper, calendar: Calendar, count: Int, capitalize: Boolean, isFullMonth: Boolean) : AbstractWheelTextAdapter(contextThemeWrapper, R.layout.time_day) {
    /**
     * When true, the pattern gains a weekday part, and getItemText uppercases the first character
     * of each date row, though not the Today row.
     */
    val capitalize: Boolean
    val calendar: Calendar
    val count: Int
    val dateFormat: SimpleDateFormat?
    val todayText: String?
    var wheelView: WheelView? = null

    init {
        this.capitalize = capitalize
        // Cloned so later changes to the caller's Calendar do not move the rows. It must be
        // assigned before createDateFormat runs, because the bn/ka/vi/tg/my and fa branches read
        // calendarCopy.
        this.calendar = calendar.clone() as Calendar
        this.count = count
        val wrapper = context
        this.todayText = wrapper.getString(R.string.Today)
        val locale = Locale.getDefault()
        val simpleDateFormat = createDateFormat(locale.language, locale, capitalize, isFullMonth)
        // Formatting in the calendar's own time zone keeps the printed day equal to the day that
        // the Calendar arithmetic lands on.
        simpleDateFormat.timeZone = calendar.timeZone
        this.dateFormat = simpleDateFormat
    }

    val calendarCopy: Calendar
        get() = calendar.clone() as Calendar

    /**
     * Picks a pattern by language code: isFullMonth chooses MMMM over MMM, and capitalize adds an
     * EE weekday piece, placed after the date for ar and before it otherwise. For example, en with
     * both flags builds "EE, MMMM d", and de with neither builds "d MMM".
     */
    private fun createDateFormat(locale: String?, locale2: Locale, capitalize: Boolean, isFullMonth: Boolean): SimpleDateFormat {
        val str = "MMM"
        return when (locale) {
            "ar" -> {
                val dot: String
                val str3: String
                if (isFullMonth) {
                    str3 = "MMMM"
                } else {
                    str3 = str
                }
                if (capitalize) {
                    dot = ", EE"
                } else {
                    dot = ""
                }
                val format = LayoutInflaterUtils.concat("d ", str3, dot)
                SimpleDateFormat(format, locale2)
            }
            "bn", "ka", "vi", "tg", "my" -> {
                // These languages get a LocalizedCalendar built from a copy of the calendar and
                // the adapter context, with 0 as the third argument; the fa branch passes 1.
                LocalizedCalendar(this.calendarCopy, context!!, 0)
            }
            "en", "mn" -> {
                val str8: String
                val str6: String
                if (capitalize) {
                    str6 = "EE, "
                } else {
                    str6 = ""
                }
                if (isFullMonth) {
                    str8 = "MMMM"
                } else {
                    str8 = str
                }
                SimpleDateFormat(LayoutInflaterUtils.concat(str6, str8, " d"), locale2)
            }
            "fa" -> {
                LocalizedCalendar(this.calendarCopy, context!!, 1)
            }
            "zh" -> {
                SimpleDateFormat("MMMd\u65e5", locale2)
            }
            else -> {
                val str12: String
                val str10: String
                if (capitalize) {
                    str10 = "EE, "
                } else {
                    str10 = ""
                }
                val str14 = "d "
                if (isFullMonth) {
                    str12 = "MMMM"
                } else {
                    str12 = str
                }
                SimpleDateFormat(LayoutInflaterUtils.concat(str10, str14, str12), locale2)
            }
        }
    }

    override fun getItem(i: Int, view: View?, viewGroup: ViewGroup): View {
        // The superclass inflates time_day or hands back the recycled view, and the holder found
        // under R.attr.holder_tag saves a findViewById on reuse.
        val itemView = super.getItem(i, view, viewGroup)
        val tag = itemView.getTag(R.attr.holder_tag)
        val holder: DayHolder
        if (tag is DayHolder) {
            holder = tag
        } else {
            val day = itemView.findViewById<View>(R.id.MonthDay) as TextView
            holder = DayHolder(day)
            itemView.setTag(R.attr.holder_tag, holder)
        }
        val textView = holder.textView
        textView.text = getItemText(i)
        textView.addOnLayoutChangeListener(LayoutListener(0, holder, this))
        return itemView
    }

    /**
     * Row i is the stored date plus i days, computed on a fresh clone so the adapter's calendar
     * never changes. For example, with a calendar on 10 March, i = 3 formats 13 March. A null
     * dateFormat yields an empty string.
     */
    public override fun getItemText(i: Int): CharSequence {
        var count: String
        if (i == 0) {
            val text = todayText
            if (text != null) {
                return text
            }
            return ""
        }
        val item = calendar
        val clone = item.clone() as Calendar
        clone.add(Calendar.DAY_OF_YEAR, i)
        val time = clone.time
        val calendar = Locale.getDefault().language == "ar"
        if (calendar) {
            val format = dateFormat
            val calendar2 = format?.format(time)
            count = if (calendar2 != null) {
                calendar2
            } else {
                ""
            }
            val stringBuilder = StringBuilder()
            for (i2 in 0 until count.length) {
                val charAt = count[i2]
                val arabicDigits = ArabicDigits.latinDigits
                val containsKey = arabicDigits.containsKey(charAt)
                // Digits found in ArabicDigits.latinDigits are replaced one character at a time, and
                // all other characters are kept.
                if (containsKey) {
                    stringBuilder.append(arabicDigits[charAt])
                } else {
                    stringBuilder.append(charAt)
                }
            }
            count = stringBuilder.toString()
        } else {
            val format2 = dateFormat
            val calendar3 = format2?.format(time)
            count = if (calendar3 != null) {
                calendar3
            } else {
                ""
            }
        }
        // Uppercasing uses Locale.ROOT and touches only the first character, so a result beginning
        // "lun." becomes "Lun." and the rest is unchanged. An empty result is left as is.
        if (capitalize && count.length > 0) {
            val sb = StringBuilder()
            val capitalize2 = count[0].toString()
            val locale = Locale.ROOT
            val upper = capitalize2.uppercase(locale)
            val at = count.substring(1)
            sb.append(upper)
            sb.append(at)
            count = sb.toString()
        }
        return count
    }

    override fun getItemsCount(): Int {
        return count
    }
}
