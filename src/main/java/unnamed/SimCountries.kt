package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/** The country codes of the device's SIM cards (ActionHandler2 27): empty without telephony or a SIM. */
class SimCountries(private val context: Context) {
    fun countryCodes(): List<String> {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val iso = telephony?.simCountryIso
        return if (iso.isNullOrBlank()) emptyList() else listOf(iso.uppercase(Locale.ROOT))
    }
}
