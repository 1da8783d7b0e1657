/*
 * Shows an advance-order time picker as an alert dialog with day, hour and minute wheels,
 * configured through fragment arguments. onCreate merges any saved state into the arguments,
 * inflates the three-wheel layout and works out the earliest selectable time from the current time
 * plus a lead time. It builds the wheel adapters from that time and moves the wheels to a
 * preselected date when one is later. onCreateDialog, which the fragment lifecycle runs after
 * onCreate, wraps the already inflated contentView in the dialog and adds the buttons.
 * onSaveInstanceState writes the arguments back out so a recreated fragment reads the same
 * options.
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
import kankan.wheel.widget.WheelView
import unnamed.AlertDialogBuilder
import unnamed.AlertParams
import unnamed.AppUiUtils
import unnamed.BundleUtils
import unnamed.CallbackAdapter2
import unnamed.DayWheelAdapter
import unnamed.DialogExtensions
import unnamed.DispatchRunnable
import unnamed.HideRunnable
import unnamed.HourWheelAdapter
import unnamed.MinuteWheelAdapter
import unnamed.OnCancelCallback
import unnamed.ViewUtils
import unnamed.WheelChangeListener
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimePicker : BaseDialogFragment() {

    /**
     * Invoked from onCancel after the base handling; it stays null unless a caller assigns it.
     */
    @JvmField
    var cancelCallback: OnCancelCallback? = null
    @JvmField
    var contentView: View? = null
    @JvmField
    var dayWheel: WheelView? = null
    @JvmField
    var hourWheel: WheelView? = null
    @JvmField
    var minuteWheel: WheelView? = null
    @JvmField
    var minuteAdapter: MinuteWheelAdapter? = null
    @JvmField
    var hourAdapter: HourWheelAdapter? = null
    @JvmField
    var dayAdapter: DayWheelAdapter? = null
    /**
     * Posted on contentView 2000 ms after each onStart and removed again on dismiss, so a pending
     * run is dropped once the dialog goes away.
     */
    @JvmField
    val hideRunnable = HideRunnable(this, 27)
    /**
     * The day and hour wheels each get their own listener tagged with their wheel constant, in
     * addition to the shared WHEEL_OTHER listener made in onCreate; the minute wheel gets only the
     * shared one.
     */
    @JvmField
    val dayChangeListener = WheelChangeListener(this, WHEEL_DAY)
    @JvmField
    val hourChangeListener = WheelChangeListener(this, WHEEL_HOUR)

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        cancelCallback?.onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        contentView?.removeCallbacks(hideRunnable)
    }

    /**
     * The arguments already hold any state merged in onCreate, so copying them keeps every option
     * across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val bundle = arguments
        bundle?.let { outState.putAll(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val locale = Locale.US
        super.onCreate(savedInstanceState)

        val buffer = savedInstanceState
        val tmpBuffer = this.arguments

        // Saved values overwrite argument values under the same key, so restored values win over
        // the ones the fragment was created with.
        if (buffer != null) {
            tmpBuffer?.putAll(buffer)
        }

        // Bundle.getBoolean yields false for a missing key, so the dialog is cancelable by default
        // only when there are no arguments at all.
        val cancelableVal = tmpBuffer?.getBoolean(EXTRA_CANCELABLE) ?: true
        isCancelable = cancelableVal
        dialog?.setCancelable(cancelableVal)

        val activity = requireActivity()

        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.PriravikDialogTheme)

        contentView = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.three_wheel_dialog, null as ViewGroup?)
        contentView?.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE

        val wheelChangeListener = WheelChangeListener(this, WHEEL_OTHER)

        // Only an Arabic default language turns on the right-to-left layout and the swapped hour
        // and minute wheel ids below.
        val isDoubleWheel = ARS == Locale.getDefault().language

        if (isDoubleWheel) {
            contentView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

        dayWheel = contentView?.findViewById(R.id.wheel1)
        dayWheel?.apply {
            setVisibleItems(9)
            setDisableRightBorder(true)
            addChangingListener(dayChangeListener)
            addChangingListener(wheelChangeListener)
        }

        // in right-to-left layouts the hour and minute wheels swap places
        hourWheel = contentView?.findViewById(if (isDoubleWheel) R.id.wheel3 else R.id.wheel2)
        hourWheel?.apply {
            setVisibleItems(9)
            setDisableRightBorder(true)
            addChangingListener(hourChangeListener)
            addChangingListener(wheelChangeListener)
        }

        minuteWheel = contentView?.findViewById(if (isDoubleWheel) R.id.wheel2 else R.id.wheel3)
        minuteWheel?.apply {
            setVisibleItems(9)
            addChangingListener(wheelChangeListener)
        }

        val gradients =
            contentView?.findViewById<View>(R.id.foreground_gradient)

        // View.post runs the DispatchRunnable on the UI thread once contentView is attached; the
        // gradient view is null if the layout has no such id.
        contentView?.apply {
            post(
                DispatchRunnable(
                    10,
                    gradients,
                    this@TimePicker
                )
            )
        }

        // A missing zone id falls back to the device default, and TimeZone.getTimeZone returns GMT
        // for an id it does not recognize.
        val timeZoneString = tmpBuffer?.getString(EXTRA_TIME_ZONE)
        val timeZone = if (timeZoneString != null) TimeZone.getTimeZone(timeZoneString) else TimeZone.getDefault()

        val defaultTimeZone = TimeZone.getDefault()

        // Only when the requested zone differs from the device zone is the subtitle shown with the
        // city name and the calendar built in that zone.
        val calendar = if (defaultTimeZone != timeZone) {
            val findViewById = contentView?.findViewById<TextView>(R.id.time_subtitle)
            val cityName = tmpBuffer?.getString(EXTRA_CITY_NAME)

            findViewById?.text = getString(R.string.time_zone_text, cityName)
            findViewById?.visibility = View.VISIBLE

            Calendar.getInstance(timeZone, locale)
        } else {
            Calendar.getInstance(locale)
        }
        calendar.apply {
            // The earliest time is now plus the lead time plus one minute, then five more minutes
            // if the minute is not a multiple of five; for example 12:07 with lead 10 gives 12:18,
            // and 18 % 5 = 3 moves it to 12:23.
            var i = tmpBuffer?.getInt(EXTRA_MIN_PRE_ORDER_TIME) ?: 0
            if (i <= 0) {
                // default lead time in minutes
                i = 10
            }
            add(Calendar.MINUTE, i + 1)

            val i2 = get(Calendar.MINUTE) % 5
            if (i2 > 0) {
                add(Calendar.MINUTE, 5)
            }
        }

        val preDate = tmpBuffer?.let {
            BundleUtils.getSerializable(it, EXTRA_DATE, Date::class.java)
        }
        // A missing, zero or negative day count falls back to six days.
        val maxDays = tmpBuffer?.getInt(EXTRA_DAYS_MAX)?.takeIf { it > 0 } ?: 6
        val isShowDayOfWeek = tmpBuffer?.getBoolean(EXTRA_SHOW_DAY_OF_WEEK, false) ?: false
        val withFullMonthName = tmpBuffer?.getBoolean(EXTRA_WITH_FULL_MONTH_NAME, false) ?: false

        dayAdapter = DayWheelAdapter(
            contextThemeWrapper,
            calendar,
            maxDays,
            isShowDayOfWeek,
            withFullMonthName
        )
        // The first selectable hour is the earliest time's hour, so an earliest time of 12:23
        // gives hours 12 to 23.
        val minDate = calendar.get(Calendar.HOUR_OF_DAY)
        hourAdapter = HourWheelAdapter(contextThemeWrapper, R.layout.time_number).apply {
            minValue = minDate
            maxValue = 23
        }
        // Minutes advance in steps of five, and the offset comes from the earliest time's minute.
        minuteAdapter = MinuteWheelAdapter(contextThemeWrapper, R.layout.time_number).apply {
            step = 5
            val offset = calendar.get(Calendar.MINUTE)
            setOffset(offset)
        }

        // The day adapter gets a reference to its wheel before it is attached to it.
        dayWheel?.let { wheel ->
            dayAdapter?.wheelView = wheel
            wheel.setViewAdapter(dayAdapter)
        }

        hourWheel?.also { it.setViewAdapter(hourAdapter) }
        minuteWheel?.also { it.setViewAdapter(minuteAdapter) }

        // With no preselected date, or one not later than the earliest time, all wheels start at
        // their first item.
        if (preDate == null || preDate.compareTo(calendar.time) <= 0) {
            hourWheel?.setCurrentItem(0)
            minuteWheel?.setCurrentItem(0)
            dayWheel?.setCurrentItem(0)
        } else {
            var i3 = 0

            // The loop works on a clone, because calendar still supplies the earliest hour below.
            val calP = calendar
                .clone() as Calendar
            val calC = Calendar.getInstance(timeZone, locale)
                .apply { time = preDate }

            // count the days between the earliest allowed time and the preselected date
            if (calP <= calC) {
                // Stepping one day at a time until day of year and year both match leaves i3 as
                // the day item; an earliest time on the 5th and a preset date on the 7th give 2.
                while (calP.get(Calendar.DAY_OF_YEAR) != calC.get(Calendar.DAY_OF_YEAR) || calP.get(
                        Calendar.YEAR
                    ) != calC.get(Calendar.YEAR)
                ) {
                    calP.add(Calendar.DAY_OF_MONTH, 1)
                    i3 += 1
                }
            } else if (calP > calC) {
                while (calP.get(Calendar.DAY_OF_YEAR) != calC.get(Calendar.DAY_OF_YEAR) || calP.get(
                        Calendar.YEAR
                    ) != calC.get(Calendar.YEAR)
                ) {
                    calP.add(Calendar.DAY_OF_MONTH, -1)
                    i3 -= 1
                }
            }

            // i4 is the preselected hour and i5 the earliest hour, read in possibly different
            // zones.
            val i4 = calC.get(Calendar.HOUR_OF_DAY)
            val i5 = calendar.get(Calendar.HOUR_OF_DAY)
            dayWheel?.setCurrentItem(i3)

            // On the first day the hour wheel starts at the earliest hour, so the item is the hour
            // difference. A preset of 15:40 with an earliest time of 12:23 gives hour item 3,
            // drops the minute offset and selects minute item 40 / 5 = 8. In the same hour, the
            // minute item is the preset minute / 5 minus the adapter offset.
            if (i3 == 0) {
                hourWheel?.setCurrentItem(i4 - i5)
                if (i4 == i5) {
                    minuteWheel?.setCurrentItem(
                        calC[Calendar.MINUTE] / 5 - (minuteAdapter?.offset ?: 0)
                    )
                } else {
                    minuteAdapter?.setOffset(0)
                    minuteWheel?.setCurrentItem(calC.get(Calendar.MINUTE) / 5)
                }
            } else {
                // Later days allow every hour and minute, so the wheels index directly by the
                // preset hour and minute / 5; 09:35 gives items 9 and 7.
                hourAdapter?.apply {
                    minValue = 0
                    maxValue = 23
                }
                minuteAdapter?.setOffset(0)
                hourWheel?.setCurrentItem(calC.get(Calendar.HOUR_OF_DAY))
                minuteWheel?.setCurrentItem(calC.get(Calendar.MINUTE) / 5)
            }
        }

        // The adapters changed after being attached, so each is told to refresh its items.
        hourAdapter?.notifyDataInvalidatedEvent()
        minuteAdapter?.notifyDataInvalidatedEvent()
        dayAdapter?.notifyDataInvalidatedEvent()

        // Hidden days also get zero width so the wheel takes no space, and showing the days
        // restores wrap-content width.
        val isHideDays = tmpBuffer?.getBoolean(EXTRA_HIDE_DAYS, false) ?: false

        if (isHideDays) {
            ViewUtils.hideView(dayWheel)
            dayWheel?.layoutParams?.width = 0
            dayWheel?.requestLayout()
        } else {
            dayWheel?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            dayWheel?.requestLayout()
            ViewUtils.show(dayWheel)
        }

        // Hiding time also hides the text label and the time-zone subtitle, even when the zone
        // differs.
        val isHideTime = tmpBuffer?.getBoolean(EXTRA_HIDE_TIME, false) ?: false
        if (isHideTime) {
            hourWheel?.visibility = View.GONE
            ViewUtils.hide(contentView?.findViewById(R.id.text))
            minuteWheel?.visibility = View.GONE
            ViewUtils.hide(contentView?.findViewById(R.id.time_subtitle))
        } else {
            hourWheel?.visibility = View.VISIBLE
            ViewUtils.show(contentView?.findViewById(R.id.text))
            minuteWheel?.visibility = View.VISIBLE
            ViewUtils.show(contentView?.findViewById(R.id.time_subtitle))
        }
    }

    override fun onStart() {
        super.onStart()

        // Removing first keeps a repeated onStart from queuing a second run.
        contentView?.removeCallbacks(hideRunnable)
        contentView?.postDelayed(hideRunnable, 2000L)
    }

    /**
     * contentView was inflated by onCreate before this runs. A null or empty title falls back to
     * the advance-order text.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder(requireActivity(), R.style.PriravikDialogTheme)
        val dialog = builder.params
        val tmpBuffer = this.arguments
        val str = tmpBuffer?.getString(EXTRA_TITLE)
        dialog.customView = contentView
        dialog.title = if (str != null && str.isNotEmpty()) {
            str
        } else {
            getString(R.string.advanceOrder)
        }
        val dlg = builder.create()
        val buttons = contentView?.findViewById<ViewGroup>(R.id.llDialogButtons)
        val okText = getString(R.string.Ok)
        val cancelText = getString(R.string.Cancel)
        // Without a custom now-button text, the default order-time-now string is used.
        val nowText = tmpBuffer?.getString(EXTRA_NOW_BUTTON_TEXT) ?: getString(R.string.orderTimeNow)

        AppUiUtils.showButtonsDialog(dlg, buttons, okText, cancelText, nowText, CallbackAdapter2(this, 14), 337)
        DialogExtensions.initEdgeToEdge(dlg)

        return dlg
    }

    /**
     * Holds the argument keys read by onCreate and onCreateDialog, and the WHEEL_ values that tag
     * each change listener with its wheel.
     */
    companion object {
        private const val ARS = "ar"
        const val EXTRA_CANCELABLE: String = "extraCancelable"
        const val EXTRA_TITLE: String = "extraTitle"
        const val EXTRA_MIN_PRE_ORDER_TIME: String = "extraMinPreOrderTime"
        const val EXTRA_DATE: String = "extraDate"
        const val EXTRA_DAYS_MAX: String = "extraMaxDays"
        const val EXTRA_SHOW_DAY_OF_WEEK: String = "extraShowDayOfWeek"
        const val EXTRA_WITH_FULL_MONTH_NAME: String = "extraShowFullMonthName"
        const val EXTRA_TIME_ZONE: String = "extraTimeZone"
        const val EXTRA_HIDE_TIME: String = "extraHideTime"
        const val EXTRA_HIDE_DAYS: String = "extraHideDays"
        const val EXTRA_NOW_BUTTON_TEXT: String = "extraNowButtonText"
        const val EXTRA_CITY_NAME: String = "extraCityName"
        private const val WHEEL_DAY = 0
        private const val WHEEL_HOUR = 1
        private const val WHEEL_OTHER = 2
    }
}
