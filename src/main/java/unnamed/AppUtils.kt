/*
 * Collects stateless helpers in one object: checks on the running task and process lists and on
 * lock, location, Play Services and permission state, plus text formatting for durations, dates,
 * order times, day-month labels, versions and arrow-joined routes. It also builds query strings
 * and deep links, and makes small checks on lists, theme colors, picked contacts and component
 * state. The date helpers chain: formatDate and formatOrderTime move a Calendar to the date in the
 * given zone and pass it to formatDayMonth, which picks a layout by the default locale's language
 * and calls getMonthName for the month word. isActivityRunning, isActivityShown, isActivityOpen
 * and isPromoCodeScreenOpen all end in isActivityOnTop, and most system queries swallow failures
 * and return "", false, -1 or black.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Color
import android.graphics.Typeface
import android.location.LocationManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.StyleSpan
import android.util.TypedValue
import com.pyaterochka.client.R
import com.priravik.priravik.feature.services.tracking.TrackingService
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Holds no state, so every function works only on its arguments, the default locale and system
 * services, and can be called from any caller in any order.
 */
object AppUtils {
    /** The tariff group codes whose trips show their progress in the tracking notification (cars). */
    fun isSupportedType(code: String): Boolean = code.equals(TariffCategory.CAR_CODE, ignoreCase = true)

    /**
     * Reads the top activity of the top task only, via getRunningTasks(1). With bool set it
     * returns the full class name; otherwise it returns the last dot-separated segment, so
     * "a.b.MainActivity" gives "MainActivity". No context, no task, no top activity or any thrown
     * error all end in "".
     */
    fun getCurrentActivityName(
        context: Context?,
        bool: Boolean
    ): String {
        var names: Array<String>? = null
        
        try {
            val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val taskInfo = manager?.getRunningTasks(1)
            if (!taskInfo.isNullOrEmpty()) {
                if (bool) {
                    taskInfo.firstOrNull()?.topActivity?.className?.let { classname ->
                        return classname
                    }
                } else {
                    // The dot is escaped as a regex class because split with a Regex would
                    // otherwise treat "." as any character.
                    taskInfo.firstOrNull()?.topActivity?.className?.let { classname ->
                        names = classname.split("[.]".toRegex()).toTypedArray()
                    }
                    names?.let { segments ->
                        segments.getOrNull(segments.size - 1)?.let { lastSegment ->
                            return lastSegment
                        }
                    }
                }
            }
        } catch (exception: Throwable) {
            AppLog.logException(this,exception)
        }
        return ""
    }
    /**
     * Matching ignores case and whatever normalizeForSearch folds, but the bold span is placed on
     * the untouched mainString, so the returned text keeps its original letters.
     */
    fun highlightMatch(
        mainString: String,
        subString: String?
    ): SpannableString {
        if (mainString.isBlank() || subString.isNullOrBlank()) return SpannableString(mainString)
        
        val mainStringLowercase: String = mainString.lowercase()
        val subStringLowercase: String = subString.lowercase()
        
        val mainStringNormalized = mainStringLowercase.normalizeForSearch()
        val subStringNormalized = subStringLowercase.normalizeForSearch()
        
        // The start index comes from the normalized text and the end adds the raw subString
        // length. If these bounds fall outside mainString, setSpan throws and the catch below
        // returns the plain copy.
        val startIndex = mainStringNormalized.indexOf(subStringNormalized)
        
        if (startIndex >= 0) {
            try {
                val spannableString = SpannableString(mainString)
                val boldSpan = StyleSpan(Typeface.BOLD)
                val endIndex = startIndex + subString.length
                spannableString.setSpan(boldSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spannableString
            } catch (exception: Exception){
                AppLog.logException(this,exception)
            }
        }
        
        return SpannableString(mainString)
    }
    
    /**
     * True only when some running process has IMPORTANCE_FOREGROUND and lists this app's package;
     * a missing service or a null process list gives false.
     */
    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val manager = context.getSystemService(ActivityManager::class.java) ?: return false
        
        return manager.runningAppProcesses?.any { appProcess ->
            appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.pkgList.any { it == context.packageName }
        } == true
    }
    
    /**
     * Any exception from the keyguard query is turned into false, so callers read a failure as
     * unlocked.
     */
    @JvmStatic
    fun isDeviceLocked(context: Context): Boolean {
        return runCatching {
            context.getSystemService(KeyguardManager::class.java)?.isKeyguardLocked == true
        }.getOrDefault(false)
    }
    
    /**
     * A LogScope with LogItem.WIZARD enabled short-circuits to true before any provider is
     * checked.
     */
    @JvmStatic
    fun isLocationEnabled(logScope: LogScope?, context: Context?): Boolean {
        if (logScope != null && logScope.isEnabled(LogItem.WIZARD) == true) return true
        
        val manager =  context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        
        if (manager != null){
            val gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            
            var enabled: Boolean
            // With Play Services present both GPS and network providers must be on; without them
            // either one is enough. For example, GPS on and network off gives false in the first
            // case and true in the second.
            if (AppUtils.isGooglePlayServicesAvailable(context)) {
                enabled = gpsEnabled && networkEnabled
            } else enabled = gpsEnabled || networkEnabled
            return enabled
        }
        
        return false
    }
    
    /**
     * Compares against 0, the ConnectionResult.SUCCESS code; a null context or any exception from
     * the library call gives false.
     */
    @JvmStatic
    fun isGooglePlayServicesAvailable(context: Context?): Boolean {
        return runCatching {
            context != null && com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
        }.getOrDefault(false)
    }
    
    /**
     * 0 is PackageManager.PERMISSION_GRANTED, so this is true only when fine location is granted
     * and a context is given.
     */
    @JvmStatic
    fun hasFineLocationPermission(context: Context?): Boolean =
        context != null && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0
    
    /**
     * Pads single digits with a leading zero: 7 gives "07", while 12 stays "12".
     */
    @JvmStatic
    fun padTwoDigits(number: Int): String {
        return if (number < 10) "0$number" else number.toString()
    }
    
    
    @JvmStatic
    fun formatDuration(duration: Int): String {
        val hours: Float = (duration / 60f / 60f)
        
        // The pattern grows with length. Under an hour it is "mm:ss", so 125 gives "02:05". From
        // one hour it is "kk:mm:ss", so 3725 gives "01:02:05". From 25 hours the whole-day count
        // and ":" are prepended, so 90000 gives "01:01:00:00".
        val dateFormat = java.text.SimpleDateFormat(
            ((if (hours >= 25) "'" + padTwoDigits(duration / 86400) + ":'" else "" ) + (if (hours >= 1) "kk:" else "" ) +  "mm:ss"),
            java.util.Locale.US)
        // Formatting in GMT makes the epoch-based Date read as plain elapsed time; in the device
        // zone its offset would be added to the hours.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        // Seconds are widened to Long before multiplying by 1000 so long durations do not overflow
        // Int.
        return dateFormat.format(java.util.Date(duration.toLong() * 1000))
    }
    
    /** A date picker's day, month (0-based) and year as dd.MM.yyyy, the form the app sends dates in (the CPF birth date). */
    @JvmStatic
    fun formatDate(day: Int, month: Int, year: Int): String = String.format(Locale.ROOT, "%02d.%02d.%04d", day, month + 1, year)

    /**
     * Labels a date as the localized Today string or as a capitalized short weekday plus day-month
     * text joined by sharedIntercityOrderTimeFmt. A null date also yields Today, and a null
     * context yields "".
     */
    @JvmStatic
    fun formatDate(
        context: Context?,
        date: java.util.Date?,
        tzName: String?
    ): String {
        if (date == null) {
            return context?.getString(
                R.string.Today
            ).orEmpty()
        }
        // The calendar starts at the current time; its day of year is read before setTimeInMillis
        // moves it to the date, so the order of the next lines matters.
        var calendar = Calendar.getInstance(Locale.US)
        if (tzName != null) {
            calendar.timeZone = TimeZone.getTimeZone(tzName)
        }
        val dayOfYear = calendar[Calendar.DAY_OF_YEAR]
        calendar.setTimeInMillis(date.time)
        // Today is decided by comparing day-of-year values only, both taken in tzName's zone when
        // given.
        if (calendar[Calendar.DAY_OF_YEAR] == dayOfYear) {
            return context?.getString(
                R.string.Today
            ).orEmpty()
        }
        var result = SimpleDateFormat(
            "EE",
            Locale.getDefault()
        ).format(date.time)
        // Only the first character is uppercased, so a weekday such as "tue" becomes "Tue" and the
        // rest is left as formatted.
        if (result.isNotEmpty()) {
            result = result.substring(0, 1).uppercase(Locale.ROOT) + result.substring(1)
        }
        
        // The calendar now holds the date, so formatDayMonth gets the date's day and month with
        // full month names (bool false).
        return context?.getString(
            R.string.sharedIntercityOrderTimeFmt, result, formatDayMonth(context, calendar, false)
        ).orEmpty()
    }
    
    /**
     * Builds the order time label: orderTimeNow for a null date, otherwise Today or a short
     * day-month text followed by a clock time, both read in tzName's zone, joined by orderTimeFmt.
     */
    @JvmStatic
    fun formatOrderTime(
        context: Context?,
        date: java.util.Date?,
        tzName: String?
    ): String {
        if (date == null){
            return context?.getString(
                R.string.orderTimeNow
            ).orEmpty()
        }
        
        var calendar = Calendar.getInstance(Locale.US)
        if (tzName != null) {
            calendar.timeZone = TimeZone.getTimeZone(tzName)
        }
        val dayOfYear = calendar[Calendar.DAY_OF_YEAR]
        calendar.setTimeInMillis(date.time)
        
        val dateStr: String? = if (calendar[Calendar.DAY_OF_YEAR] == dayOfYear) {
            context?.getString(
                R.string.Today)
            } else formatDayMonth(context, calendar, true)
        
        // Checked after dateStr so the Today lookup can yield null; past this point context is
        // non-null and the time formatters need it for the 24-hour setting.
        if (context == null) return ""
        
        val locale = getCurrentLocale()
        val time_format_24: SimpleDateFormat = SimpleDateFormat(
            "H:mm",
            locale
        )
        val time_format_12: SimpleDateFormat = SimpleDateFormat(
            "h:mm a",
            locale
        )
        
        // Chinese always gets the 24-hour form; other languages follow the device setting, so
        // 14:05 shows as "2:05 PM" on a 12-hour device and "14:05" otherwise.
        val timeStr: String? =
            if (locale.language != "zh" && !DateFormat.is24HourFormat(
                    context
                )
            ) {
                // Each formatter gets the calendar's zone so the clock time matches the day
                // computed above.
                time_format_12.timeZone = calendar.timeZone
                time_format_12.format(calendar.getTimeInMillis())
            } else {
                time_format_24.timeZone = calendar.timeZone
                time_format_24.format(calendar.getTimeInMillis())
            }
        
        return context.getString(R.string.orderTimeFmt, dateStr, timeStr).orEmpty()
    }
    
    /**
     * Pads each part to two digits: 1, 2, 3 gives "01.02.03", and 10, 0, 5 gives "10.00.05".
     */
    @JvmStatic
    fun formatVersion(major: Int, minor: Int, revision: Int): String {
        return "${padTwoDigits(major)}.${padTwoDigits(minor)}.${padTwoDigits(revision)}"
    }
    
    /**
     * A null list gives "", and null entries become empty text between arrows.
     */
    @JvmStatic
    fun joinWithArrow(strings: List<String?>?): String {
        if (strings == null) return ""
        
        var joined = ""
        val isArrowRTL = isRtl()
        
        // Right-to-left layouts get a left arrow and others a heavy right arrow; if the character
        // is undefined, an ASCII "<-" or "->" is used instead.
        val arrow = if (isArrowRTL) {
            val hasLeftArrow = Character.isDefined('\u2190')
            if (hasLeftArrow) '\u2190' else null
        } else {
            val hasRightArrow = Character.isDefined('\u279E')
            if (hasRightArrow) '\u279E' else null
        }
        
        val arrowStr = arrow?.toString() ?: if (isArrowRTL) "<-" else "->"
        
        strings.indices.forEach { index ->
            if (index > 0){
                joined += "\u00A0$arrowStr "
            }
            joined += strings[index].orEmpty()
        }
        
        return joined
    }
    
    @JvmStatic
    fun getMonthName(
        context: Context?,
        month: Int,
        bool: Boolean
    ): String? {
        // With bool set, a short name from months_short is returned when the array is present;
        // otherwise the full in-date month string for 0 to 11 is used, any other month gives
        // "Unknown", and a null context yields null for valid months.
        val months = context?.resources?.getStringArray(R.array.months_short)
        if (bool) {
            if (months != null && month <= months.size) {
                return months[month]
            }
        }
        return when (month) {
            0 -> context?.getString(R.string.january_in_date)
            1 -> context?.getString(R.string.february_in_date)
            2 -> context?.getString(R.string.march_in_date)
            3 -> context?.getString(R.string.april_in_date)
            4 -> context?.getString(R.string.may_in_date)
            5 -> context?.getString(R.string.june_in_date)
            6 -> context?.getString(R.string.july_in_date)
            7 -> context?.getString(R.string.august_in_date)
            8 -> context?.getString(R.string.september_in_date)
            9 -> context?.getString(R.string.october_in_date)
            10 -> context?.getString(R.string.november_in_date)
            11 -> context?.getString(R.string.december_in_date)
            else -> "Unknown"
        }
    }
    
    /**
     * Orders day and month by the default language: month first for ar, mn and en ("Mar 5"),
     * month, day and 日 with no spaces for zh, a converted Persian date for fa, and day first for
     * all others ("5 Mar"). Any exception prints its stack trace and gives "".
     */
    @JvmStatic
    fun formatDayMonth(
        context: Context?,
        calendar: Calendar,
        bool: Boolean
    ): String {
        try {
            when (Locale.getDefault().language) {
                "ar" -> {
                    return "${getMonthName(context, calendar[Calendar.MONTH], bool)} ${calendar[Calendar.DAY_OF_MONTH]}"
                }
                "mn" -> {
                    return "${getMonthName(context, calendar[Calendar.MONTH], bool)} ${calendar[Calendar.DAY_OF_MONTH]}"
                }
                "en" -> {
                    return "${getMonthName(context, calendar[Calendar.MONTH], bool)} ${calendar[Calendar.DAY_OF_MONTH]}"
                }
                "zh" -> {
                    return "${getMonthName(context, calendar[Calendar.MONTH], bool)}${calendar[Calendar.DAY_OF_MONTH]}日"
                }
                "fa" -> {
                    // Day and month in the Persian calendar
                    val gregorianCalendar = GregorianCalendar()
                    gregorianCalendar.timeInMillis = calendar.timeInMillis
                    val dayNumber = PersianDate.toDayNumber(gregorianCalendar)
                    val persianYear = PersianDate.fromDayNumber(dayNumber).get(Calendar.YEAR) - 621
                    // dayOfYear is the zero-based distance, in PersianDate day numbers, from the
                    // first day of persianYear to the given date.
                    var dayOfYear = dayNumber - PersianDate.toDayNumber(PersianDate(persianYear, 1, 1).toGregorian())
                    val month: Int
                    val day: Int
                    // A negative dayOfYear takes a separate path whose result depends on the leap
                    // value computed from the breaks table below.
                    if (dayOfYear < 0) {
                        val shiftedDay = dayOfYear + 179
                        val breaks = intArrayOf(
                            -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097,
                            2192, 2262, 2324, 2394, 2456, 3178
                        )
                        var leap = 0
                        var previousBreak = breaks[0]
                        var index = 1
                        // Walks the breaks table to the first entry above persianYear and derives
                        // leap from the year's offset after the previous entry; a result of -1 is
                        // mapped to 4, and leap stays 0 if the table is exhausted.
                        while (index <= 19) {
                            val nextBreak = breaks[index]
                            val jump = nextBreak - previousBreak
                            if (persianYear >= nextBreak) {
                                index++
                                previousBreak = nextBreak
                                continue
                            }
                            val offset = persianYear - previousBreak
                            leap = (((if (jump - offset < 6) offset - jump + (jump + 4) / 33 * 33 else offset) + 1) % 33 - 1) % 4
                            if (leap == -1) {
                                leap = 4
                            }
                            break
                        }
                        if (leap == 1) {
                            dayOfYear += 180
                        } else {
                            dayOfYear = shiftedDay
                        }
                        month = dayOfYear / 30 + 7
                        day = dayOfYear % 30
                    } else if (dayOfYear <= 185) {
                        month = dayOfYear / 31 + 1
                        day = dayOfYear % 31
                    } else {
                        dayOfYear -= 186
                        month = dayOfYear / 30 + 7
                        day = dayOfYear % 30
                    }
                    // day is zero-based, so 1 is added before its digits are localized, and month
                    // is one-based, so 1 is subtracted for getMonthName.
                    return "${ArabicDigits.localizeDigits((day + 1).toString())} ${getMonthName(context, month - 1, bool)}"
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return ""
        }
        return "${calendar[Calendar.DAY_OF_MONTH]} ${getMonthName(context, calendar[Calendar.MONTH], bool)}"
    }
    
    @JvmStatic
    fun appendQueryParams(url: String, queryParams: Map<String, String>): String {
        val parsedUri = Uri.parse(url)
        val builder = parsedUri.buildUpon()
        for ((key, value) in queryParams) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }
    
    /** The web view's name for [appendQueryParams]. */
    @JvmStatic
    fun buildDeepLink(url: String, queryParams: Map<String, String>): String = appendQueryParams(url, queryParams)

    @JvmStatic
    fun buildDeepLink(queryParams: Map<String, String>?, action: String?, appScheme: String): String {
        val sb = StringBuilder().apply {
            append(appScheme)
            append("://app?action=")
            append(action)
        }
        val queryString = queryParams?.entries?.joinToString(separator = "&") {
            "${it.key}=${it.value}"
        }
        if (!queryString.isNullOrEmpty()) {
            sb.append("&").append(queryString)
        }
        
        return sb.toString()
    }
    
    /**
     * Rounds the system display density up to the next bucket: 2.625 gives 3.0, 1.3 gives 1.5, and
     * anything above 3 gives 4.0.
     */
    @JvmStatic
    fun getFactor(): Double = Resources.getSystem().displayMetrics.density.let { density ->
        when {
            density <= 0.75 -> 0.75
            density <= 1 -> 1.0
            density <= 1.5 -> 1.5
            density <= 2 -> 2.toDouble()
            density <= 3 -> 3.toDouble()
            else -> 4.toDouble()
        }
    }
    
    @JvmStatic
    fun listsEqual(first: List<*>?, second: List<*>?): Boolean {
        // Exactly one null list means the lists are unequal; two nulls count as equal.
        if (first == null && second != null || first != null && second == null) {
            return false
        }
        // Otherwise the sizes must match and each position must hold equal elements by equals, so
        // [1,2] and [2,1] are unequal.
        return if (first == null && second == null) {
            true
        } else first?.size == second?.size &&
                first?.indices?.all { first?.getOrNull(it) == second?.getOrNull(it) } == true
    }
    
    /**
     * Returns the activity count of the top task; the return inside runCatching leaves the
     * function directly, so -1 comes back only when there is no task or the call throws.
     */
    @JvmStatic
    fun getTopActivityNumActivities(s: TrackingService): Int {
        runCatching {
            val am = s.getSystemService(ActivityManager::class.java)
            val task = am?.getRunningTasks(1)
            val topActivity = task?.firstOrNull()
            return topActivity?.numActivities ?: -1
        }.onFailure {
            it.printStackTrace()
        }
    
        return -1
    }

    
    /**
     * Look up the "DarkPrimaryTextColor" attribute from the active theme and
     * return its resolved color value.
     *
     * @param context The context used for obtaining the theme.
     * @return The resolved color value of the "DarkPrimaryTextColor" attribute.
     *         Returns [Color.BLACK] if the attribute cannot be resolved.
     */
    @JvmStatic
    fun resolveDarkPrimaryTextColor(context: Context?): Int {
        try {
            val typedValue = TypedValue()
            // A failed or skipped resolution leaves typedValue at its default type, which fails
            // the color-range check below and falls back to black.
            runCatching {
                context?.theme?.resolveAttribute(R.attr.DarkPrimaryTextColor, typedValue, true)
            }
            // resolveRefs is true, so references are followed; only inline color ints pass, and
            // any other resolved type, such as a resource reference, also gives black.
            if (typedValue.type < TypedValue.TYPE_FIRST_COLOR_INT || typedValue.type > TypedValue.TYPE_LAST_COLOR_INT) {
                return Color.BLACK
            }
            return typedValue.data
        } catch (exception: Throwable){
            return Color.BLACK
        }
    }

    @JvmStatic
    fun isActivityOnTop(context: Context?, targetActivity: Class<*>): Boolean {
        // Compares the top task's top activity class name with targetActivity.name; a null name
        // fails equals and gives false, as does any thrown error.
        try {
            val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val task = am?.getRunningTasks(1)
            return !task.isNullOrEmpty() && task[0].topActivity?.className.equals(targetActivity.name)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return false
    }
    
    /**
     * Returns the number first and the display name second, or null when the intent has no URI or
     * the query finds no row.
     */
    @SuppressLint("Range")
    @JvmStatic
    fun getContactFromIntent(context: Context, data: Intent): Pair<String?, String?>? {
        val uri = data.data ?: return null
        var c: Cursor? = null
        
        try {
            // Query the row behind the selected contact URI
            c = context.contentResolver.query(uri, null, null, null, null)
            if (c != null && c.moveToFirst()) {
                val name =
                    c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                // getColumnIndexOrThrow throws when the row lacks either column, and that
                // exception reaches the caller; the finally block still closes the cursor.
                val number =
                    c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                return number to name
            }
        } finally {
            c?.close()
        }
        return null
    }


    /** The locale the app's texts are in now. */
    @JvmStatic
    fun getCurrentLocale(): Locale = Locale.getDefault()

    /** Whether the app's current language is written right to left. */
    @JvmStatic
    fun isRtl(): Boolean =
        android.text.TextUtils.getLayoutDirectionFromLocale(getCurrentLocale()) == android.view.View.LAYOUT_DIRECTION_RTL

    /** isActivityOnTop under the names the VoIP service, login checks and notifications use. */
    @JvmStatic
    fun isActivityRunning(context: Context?, targetActivity: Class<*>): Boolean = isActivityOnTop(context, targetActivity)

    @JvmStatic
    fun isActivityShown(context: Context?, targetActivity: Class<*>): Boolean = isActivityOnTop(context, targetActivity)

    @JvmStatic
    fun isActivityOpen(context: Context?, targetActivity: Class<*>): Boolean = isActivityOnTop(context, targetActivity)

    /** formatOrderTime under TripOrderPresenter's name. */
    @JvmStatic
    fun formatTripTime(context: Context?, date: java.util.Date?, tzName: String?): String = formatOrderTime(context, date, tzName)

    /** LayoutInflaterUtils.logEvent under TaggedDispatcher's name. */
    @JvmStatic
    fun trackEvent(name: String, params: Map<String, Any?>?, flags: Int, tracker: AnalyticsTracker) =
        LayoutInflaterUtils.logEvent(name, params, flags, tracker)

    /** Whether the device can place phone calls. */
    @JvmStatic
    fun hasTelephony(context: Context): Boolean =
        context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY)

    /** CoroutineLauncher.launch under the name the bottom-sheet dialogs use. */
    @JvmStatic
    fun launch(
        scope: kotlinx.coroutines.CoroutineScope,
        context: kotlin.coroutines.CoroutineContext?,
        start: kotlinx.coroutines.CoroutineStart?,
        block: Function2<Any?, Any?, Any?>,
        mask: Int
    ) = CoroutineLauncher.launch(scope, context, start, block, mask)

    // the promo-code checks MessageFilter 0 makes on a promo activation result
    // (inferred): isPromoCodeEnabled asks of the promo activation screen (HiddenActivationActivity), isPromoCodeScreenOpen
    // of the premium program screen (the hidden screen's SuspendCaseLambda 12 posts the very result it filters).
    /** Whether the promo activation screen is enabled in this install (not disabled in the package manager). */
    @JvmStatic
    fun isPromoCodeEnabled(context: Context): Boolean {
        // Any state other than COMPONENT_ENABLED_STATE_DISABLED counts as enabled, including the
        // default state from the manifest.
        val component = android.content.ComponentName(context, com.priravik.feature.promo.hidden_activation.ui.HiddenActivationActivity::class.java)
        return context.packageManager.getComponentEnabledSetting(component) !=
            android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    }

    /** Whether the promo code screen (the premium program, which shows its own activation result) is on top. */
    @JvmStatic
    fun isPromoCodeScreenOpen(context: Context): Boolean =
        isActivityOnTop(context, com.priravik.priravik.feature.premium.PremiumProgramActivity::class.java)
}
