/*
 * Converts a Persian date to a GregorianCalendar: toGregorian takes the Julian day number of the
 * year's first day (the March date nowruzDay gives in Gregorian year year + 621), adds the days
 * already gone in the Persian year, and turns the sum back into a date with fromDayNumber.
 * toDayNumber goes the other way for a Gregorian date.
 */
package unnamed

import java.util.Calendar
import java.util.GregorianCalendar

/** A date of the Persian (Jalali) calendar; conversions go through Julian day numbers. */
class PersianDate(val year: Int, val month: Int, val day: Int) {

    /**
     * Days before [month] are six 31-day months, then 30-day ones: month 8 gives 7 * 31 - 1 * 1 =
     * 216, which is 186 + 30.
     */
    fun toGregorian(): GregorianCalendar =
        fromDayNumber(dayNumber(year + 621, 3, nowruzDay(year)) + (month - 1) * 31 - month / 7 * (month - 7) + day - 1)

    companion object {
        private val breaks = intArrayOf(
            -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178
        )

        // Calendar.MONTH is zero-based, so one is added before calling dayNumber.
        fun toDayNumber(calendar: GregorianCalendar): Int =
            dayNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

        fun fromDayNumber(dayNumber: Int): GregorianCalendar {
            var j = 4 * dayNumber + 139361631
            j += (4 * dayNumber + 183187720) / 146097 * 3 / 4 * 4 - 3908
            val i = j % 1461 / 4 * 5 + 308
            val day = i % 153 / 5 + 1
            val month = i / 153 % 12 + 1
            val year = j / 1461 - 100100 + (8 - month) / 6
            // GregorianCalendar takes a zero-based month, so the computed 1-12 month is lowered by
            // one.
            return GregorianCalendar(year, month - 1, day)
        }

        /** The Julian day number of a Gregorian date. */
        private fun dayNumber(year: Int, month: Int, day: Int): Int {
            var d = (year + (month - 8) / 6 + 100100) * 1461 / 4 + (153 * ((month + 9) % 12) + 2) / 5 + day - 34840408
            d = d - (year + 100100 + (month - 8) / 6) / 100 * 3 / 4 + 752
            return d
        }

        /** The March day of the Gregorian year on which Persian year [year] begins. */
        private fun nowruzDay(year: Int): Int {
            // leap adds up leap days over the break entries up to [year]; after the loop, jump
            // holds the span that contains [year].
            var leap = -14
            var previous = breaks[0]
            var jump = 0
            for (index in 1 until breaks.size) {
                val next = breaks[index]
                jump = next - previous
                if (year < next) break
                leap += jump / 33 * 8 + jump % 33 / 4
                previous = next
            }
            val n = year - previous
            leap += n / 33 * 8 + (n % 33 + 3) / 4
            if (jump % 33 == 4 && jump - n == 4) leap += 1
            val gregorianYear = year + 621
            val gregorianLeap = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150
            return 20 + leap - gregorianLeap
        }
    }
}
