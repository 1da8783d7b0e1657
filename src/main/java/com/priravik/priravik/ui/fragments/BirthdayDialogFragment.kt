/*
 * Shows a birthday picker dialog with three wheels for year, month and day. onCreate picks the
 * starting date from saved state, then arguments, then a default. It reads the locale from the
 * result handler and, for the "fa" language, converts the date and the year bounds with
 * JalaliCalendar before building the wheel adapters. onCreateDialog needs the views onCreate
 * built: it positions the year wheel and then calls updateMonths and updateDays, which clamp month
 * and day for the chosen year and month. The fields year, month and day are shared by these
 * methods, the scroll listeners and onSaveInstanceState.
 */
package com.priravik.priravik.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pyaterochka.client.R
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kankan.wheel.widget.WheelView
import unnamed.AlertDialogBuilder
import unnamed.AppUiUtils
import unnamed.CallbackHub
import unnamed.AccountRepository
import unnamed.CancelHandler
import kotlin.collections.listOf
import unnamed.GradientTask
import unnamed.PersianDate as JalaliCalendar
import unnamed.MinuteWheelAdapter
import unnamed.MonthsWheelAdapter
import unnamed.WheelScrollListener
import unnamed.DismissListener

class BirthdayDialogFragment : BaseDialogFragment() {

    private lateinit var threeWheelView: View
    private lateinit var yearView: WheelView
    private lateinit var monthView: WheelView
    private lateinit var dayView: WheelView

    private var yearAdapter: MinuteWheelAdapter? = null
    private var monthAdapter: MonthsWheelAdapter? = null
    private var dayAdapter: MinuteWheelAdapter? = null

    var locale: Locale? = null

    // -- сохраняемые состояния ------
    var year = 0
    /**
     * year, month and day hold the picked date with a 1-based month. They are Jalali values when
     * the locale language is "fa" and Gregorian values otherwise.
     */
    var month = 0
    var day = 0
    /**
     * Number of rows each wheel shows. It comes from the "visible" key and defaults to 9;
     * onSaveInstanceState does not write it, so a restored dialog gets 9.
     */
    private var visibleItems = 0

    /**
     * Captured once in onCreate and used as "now" for every upper bound, so the bounds do not move
     * while the dialog stays open.
     */
    private lateinit var curCalendar: Calendar
    /**
     * Lowest year on the year wheel and the offset from a year to its wheel index: 1940 for
     * Gregorian dates, 1318 for "fa".
     */
    var minYear = 0

    /**
     * Fallback for the "PROFILE_MIN_AGE" preference, which sets the latest selectable year as the
     * current year minus this age.
     */
    private val defaultMinAge = 16

    var dismissListener: DismissListener? = null

    private val yearScrollListener = WheelScrollListener(this, 2)

    private val monthScrollListener = WheelScrollListener(this, 1)

    private val dayScrollListener = WheelScrollListener(this, 0)


    /**
     * Resets the day wheel range to the length of the selected month, clamps day to it and selects
     * it. It reads year and month, so month must already be settled (updateMonths runs first).
     */
    fun updateDays() {

        var maxDays: Int
        if (locale!!.language.equals("fa", ignoreCase = true)) {
            // The remainder is a Float, so the when branch below compares it against Float
            // constants. Example: year 1399 gives 1399 − 42·33 = 13, which matches, so month 12
            // gets 30 days.
            val yearRemnant = year % 33.0f
            maxDays = when {
                month < 7 ->
                    31
                month == 12 ->
                    when (yearRemnant) {
                        1F, 5F, 9F, 13F, 17F, 22F, 26F, 30F -> 30
                        else -> 29
                    }
                else ->
                    30
            }

        } else {

            val nowYear = curCalendar[Calendar.YEAR]
            val nowMonth = curCalendar[Calendar.MONTH] + 1

            // Starts from day 1 before changing year and month, so a current day such as the 31st
            // cannot roll the calendar into the next month before getActualMaximum is read.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            // Only the Gregorian branch limits the selected current month to today's day. Example:
            // on the 10th of the current month the wheel ends at 10.
            if (year == nowYear && month == nowMonth) {
                maxDays = curCalendar[Calendar.DAY_OF_MONTH]
            }
        }

        // Example: moving from month 1 with day 31 to February 2000 gives maxDays 29, so day
        // becomes 29 and the wheel index becomes 28.
        day = Math.min(maxDays, day)
        dayAdapter?.apply {
            minValue = 1
            maxValue = maxDays
        }
        dayView.currentItem = day - 1

        dayAdapter?.notifyDataInvalidatedEvent()
    }

    /**
     * Caps the month wheel at the current month when the selected year is the current year, and at
     * 12 otherwise, then clamps month and selects it.
     */
    fun updateMonths() {

        // Устанавливаем диапазон месяцев
        var nowYear = curCalendar[Calendar.YEAR]
        var nowMonth = curCalendar[Calendar.MONTH] + 1

        if (locale!!.language.equals("fa", ignoreCase = true)) {
            val c = GregorianCalendar()
            c.timeInMillis = curCalendar.timeInMillis
            val dayNumber = JalaliCalendar.toDayNumber(c)
            val date = JalaliCalendar.fromDayNumber(dayNumber)
            nowYear = date[Calendar.YEAR]
            nowYear -= 621

            // Days elapsed since day 1 of the computed year. A negative count means today falls
            // before that year's start, and the branch below moves to the previous year.
            var dayOfYear = dayNumber - JalaliCalendar.toDayNumber(JalaliCalendar(nowYear, 1, 1).toGregorian())
            if (dayOfYear < 0) {
                // дата относится к предыдущему году, учитываем високосность
                val ml = intArrayOf(-61, 9, 38, 199, 426, 686, 756, 818,
                        1111, 1181, 1210, 1635, 2060, 2097, 2192,
                        2262, 2324, 2394, 2456, 3178)
                // Walks the table to the first entry above nowYear and derives leap from nowYear's
                // distance to the previous entry. A leap of 1 adds 180 days below, anything else
                // adds 179.
                var t = ml[0]
                var leap = 0
                for (c6 in 1..19) {
                    val t1 = ml[c6]
                    val c7 = t1 - t
                    if (nowYear < t1) {
                        var d = nowYear - t
                        if ((c7 - d) < 6) d = d - c7 + (c7 + 4) / 33 * 33
                        leap = ((d + 1) % 33 - 1) % 4
                        if (leap == -1) {
                            leap = 4
                        }
                        break
                    }
                    t = t1
                }

                dayOfYear = if (leap == 1) {
                    dayOfYear + 180
                } else {
                    dayOfYear + 179
                }
                nowYear = date[Calendar.YEAR] - 622
                nowMonth = (dayOfYear / 30) + 7
            } else if (dayOfYear <= 185) {
                nowMonth = (dayOfYear / 31) + 1
            } else {
                nowMonth = ((dayOfYear - 186) / 30) + 7
            }
        }

        // The cap and the clamp both use nowMonth only when year equals nowYear. Example: nowMonth
        // 4 with month 9 gives month 4 and index 3.
        monthAdapter?.maxValue = if (year == nowYear) nowMonth else 12
        month = Math.min(month, (if (year == nowYear) nowMonth else 12))

        monthView.currentItem = month - 1

        monthAdapter?.notifyDataInvalidatedEvent()

    }

    /**
     * Every lateinit view and adapter is set here, so onCreateDialog and the update methods must
     * not run before this method.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        curCalendar = Calendar.getInstance(Locale.US)
        minYear = 1940

        // -- находим начальные значения ----------
        val minDate = Calendar.getInstance()
        // Default start date: 1 January of the year 25 years before today.
        minDate.add(Calendar.YEAR, -25)
        minDate.set(Calendar.MONTH, 0)
        minDate.set(Calendar.DAY_OF_MONTH, 1)

        var y1 = minDate[Calendar.YEAR]
        var m1 = minDate[Calendar.MONTH] + 1
        var d1 = minDate[Calendar.DAY_OF_MONTH]

        val minYearByAge = prefs.getInt(
                defaultMinAge,
                "PROFILE_MIN_AGE")
        var maxYear = curCalendar[Calendar.YEAR] - minYearByAge

        // Saved state wins over arguments, and arguments win over the defaults. Each key falls
        // back separately to the default computed above.
        if (savedState != null) {
            y1 = savedState.getInt("year", y1)
            m1 = savedState.getInt("month", m1)
            d1 = savedState.getInt("day", d1)
            visibleItems = savedState.getInt("visible", 9)
        } else if (arguments != null) {
            val arg = requireArguments()
            y1 = arg.getInt("year", y1)
            m1 = arg.getInt("month", m1)
            d1 = arg.getInt("day", d1)
            visibleItems = arg.getInt("visible", 9)
        } else {
            visibleItems = 9
        }

        year = y1
        month = m1
        day = d1

        // Assumes resultHandler is an AccountRepository. A different type throws
        // ClassCastException here.
        val refresh = resultHandler as AccountRepository
        refresh.refresh()
        locale = refresh.localeInfo

        // Arguments hold Gregorian values, as newInstance writes them, so they are converted here.
        // Saved state skips the conversion.
        if (locale!!.language.equals("fa", ignoreCase = true)) {
            // Saved state already holds Jalali values.
            if (savedState == null) {

            val c = GregorianCalendar(year, month - 1, day)
            val c7 = GregorianCalendar()
            c7.timeInMillis = c.timeInMillis
            val dayNumber = JalaliCalendar.toDayNumber(c7)
            val date = JalaliCalendar.fromDayNumber(dayNumber)
            year = date[Calendar.YEAR]
            year -= 621

            // month temporarily holds the day offset within the Jalali year, and the branches
            // below split it into day and month.
            month = dayNumber - JalaliCalendar.toDayNumber(JalaliCalendar(year, 1, 1).toGregorian())
            if (month < 0) {
                // дата относится к предыдущему году, учитываем високосность
                val ml = intArrayOf(-61, 9, 38, 199, 426, 686, 756, 818,
                        1111, 1181, 1210, 1635, 2060, 2097, 2192,
                        2262, 2324, 2394, 2456, 3178)
                var t = ml[0]
                var leap = 0
                for (c6 in 1..19) {
                    val t1 = ml[c6]
                    val c8 = t1 - t
                    if (year < t1) {
                        var d = year - t
                        if ((c8 - d) < 6) d = d - c8 + (c8 + 4) / 33 * 33
                        leap = ((d + 1) % 33 - 1) % 4
                        if (leap == -1) {
                            leap = 4
                        }
                        break
                    }
                    t = t1
                }
                month = if (leap == 1) {
                    (month + 180)
                } else
                    (month + 179)
                year = date[Calendar.YEAR] - 622
                day = (month % 30) + 1
                month = (month / 30) + 1 + 6
            } else if (month <= 185) {
                // Example: offset 40 gives day 40 % 31 + 1 = 10 and month 40 / 31 + 1 = 2. Past
                // 185, offset 200 becomes 14, which gives day 15 and month 7.
                day = (month % 31) + 1
                month = (month / 31) + 1
            } else {
                month -= 6 * 31
                day = (month % 30) + 1
                month = (month / 30) + 1 + 6
            }
            }
            minYear = 1318

            val now = GregorianCalendar()
            now.timeInMillis = curCalendar.timeInMillis
            val nowDayNumber = JalaliCalendar.toDayNumber(now)
            val datefn = JalaliCalendar.fromDayNumber(nowDayNumber)
            maxYear = datefn[Calendar.YEAR]
            maxYear -= 621

            // Steps maxYear back one year when today falls before the start of the computed year,
            // in the same way as the conversion above.
            if (nowDayNumber - JalaliCalendar.toDayNumber(JalaliCalendar(maxYear, 1, 1).toGregorian()) < 0) {
                val ml = intArrayOf(-61, 9, 38, 199, 426, 686, 756, 818,
                        1111, 1181, 1210, 1635, 2060, 2097, 2192,
                        2262, 2324, 2394, 2456, 3178)
                var c6 = 1
                while (c6 <= 19 && maxYear >= ml[c6]) {
                    c6++
                }
                maxYear = datefn[Calendar.YEAR] - 622
            }
            // The minimum age applies only here for "fa". The Gregorian maxYear already subtracted
            // it where it was declared.
            maxYear -= minYearByAge
        }

        // Inflated with the dialog theme and no parent, because onCreateDialog supplies this view
        // to the AlertDialogBuilder.
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.PriravikDialogTheme))
        val view = inflater.inflate(R.layout.birthday_dialog, null)!!
        threeWheelView = view

        // аннотация на экране выбора даты рождения
        val tv = view.findViewById<TextView>(R.id.tvDescription)
        // The notice shows only when the arguments carry showEditViaSupportNotice set to true.
        // Otherwise it is hidden, including when restored from saved state.
        if (tv != null) {
            val args = arguments
            val visible = args != null && args.getBoolean("showEditViaSupportNotice", false)
            tv.visibility = if (visible) View.VISIBLE else View.GONE
        }

        val foreground = threeWheelView.findViewById<View>(R.id.foreground_gradient)
        threeWheelView.post(GradientTask(7, foreground, this))

        // -- устанавливаем диапазоны колесиков ----------
        yearAdapter = MinuteWheelAdapter(minYear, maxYear, 1, requireContext())

        monthAdapter = MonthsWheelAdapter(requireContext(), resources.getStringArray(R.array.months_short))

        dayAdapter = MinuteWheelAdapter(1, 30, 5, requireContext())

        val refresh1 = resultHandler as AccountRepository
        refresh1.refresh()
        val currentLanguage = refresh1.localeInfo.language

        // These languages put the year on wheel1 and the day on wheel3, and the others reverse
        // that order. The month always stays on wheel2.
        val inverted = listOf("en", "ar", "mn", "zh").contains(currentLanguage)

        var wheelLayoutResId = if (inverted) R.id.wheel1 else R.id.wheel3

        yearView = threeWheelView.findViewById(wheelLayoutResId)
        yearView.visibleItems = visibleItems
        yearView.viewAdapter = yearAdapter
        yearView.addScrollingListener(yearScrollListener)

        wheelLayoutResId = R.id.wheel2
        monthView = threeWheelView.findViewById(wheelLayoutResId)
        monthView.visibleItems = visibleItems
        monthView.viewAdapter = monthAdapter
        monthView.addScrollingListener(monthScrollListener)

        wheelLayoutResId = if (inverted) R.id.wheel3 else R.id.wheel1
        dayView = threeWheelView.findViewById(wheelLayoutResId)
        dayView.visibleItems = visibleItems
        dayView.viewAdapter = dayAdapter
        dayView.addScrollingListener(dayScrollListener)

    }

    /**
     * Notifies dismissListener after the framework dismissal, whether the dialog closed through a
     * button or through cancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        dismissListener?.onDismiss()
    }

    /**
     * These keys match those read in onCreate, so a restored dialog keeps the date already in its
     * current calendar system.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("year", year)
        outState.putInt("month", month)
        outState.putInt("day", day)
    }

    /**
     * The year wheel is indexed from minYear, for example 1990 − 1940 = 50. Months are set before
     * days because the day range depends on the month.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // показываем текущее состояние
        yearView.currentItem = year - minYear
        updateMonths()
        updateDays()

        val builder = AlertDialogBuilder(requireActivity(), R.style.PriravikDialogTheme)
        val p = builder.params
        p.view = threeWheelView
        p.cancelable = true

        // cancelable is true, so back presses and outside taps go through CancelHandler.
        p.onCancelListener = CancelHandler(this)
        val dialog = builder.build()
        AppUiUtils.showButtonsDialog(dialog,
                threeWheelView.findViewById<ViewGroup>(R.id.llDialogButtons),
                getString(R.string.Ok),
                getString(R.string.Cancel),
                null,
                CallbackHub(this),
                337)

        return dialog
    }

    // who hears what became of the picked date (CallbackHub), set by the
    // profile form under the name resultListener (ProfileFormLambda).
    var birthdayListener: unnamed.BirthdayPickerListener? = null

    var resultListener: unnamed.BirthdayPickerListener?
        get() = birthdayListener
        set(value) {
            birthdayListener = value
        }

    companion object {
        /**
         * The picker opened on [value] (dd.MM.yyyy; another form opens on the default date), with the
         * support-only notice when [showEditViaSupportNotice] (the profile form, ProfileFormLambda 9).
         */
        fun newInstance(value: String, showEditViaSupportNotice: Boolean) = BirthdayDialogFragment().apply {
            // Values that are not numbers are dropped, so "05.03.1990" gives day 5, month 3 and
            // year 1990. "5.3" yields only two parts and stores no date keys.
            val parts = value.split('.').mapNotNull { it.toIntOrNull() }
            arguments = Bundle().apply {
                if (parts.size == 3) {
                    putInt("day", parts[0])
                    putInt("month", parts[1])
                    putInt("year", parts[2])
                }
                putBoolean("showEditViaSupportNotice", showEditViaSupportNotice)
            }
        }
    }
}
