package unnamed

import android.text.TextUtils
import android.view.View
import java.text.DecimalFormatSymbols
import java.util.Locale

/** The app's current locale: its direction and whether it writes numbers with its own digits. */
object LocaleUtils {
    @JvmStatic fun getLocale(): Locale = Locale.getDefault()

    /** The same, as PhoneAuthViewModel calls it (LocaleProvider). */
    @JvmStatic fun current(): Locale = getLocale()

    @JvmStatic fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL

    /** True when the locale's digits are not the ASCII ones (Arabic-Indic digits, for example). */
    @JvmStatic fun usesLocalizedDigits(): Boolean = DecimalFormatSymbols.getInstance(getLocale()).zeroDigit != '0'

    @JvmStatic fun usesNativeDigits(): Boolean = usesLocalizedDigits()
}
