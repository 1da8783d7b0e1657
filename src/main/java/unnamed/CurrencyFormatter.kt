package unnamed

import android.content.Context
import java.util.Currency
import java.util.Locale

/** The text a currency shows as on the order panel: its symbol in the app's locale, else the code. */
object CurrencyFormatter {
    @JvmStatic
    fun format(context: Context?, currency: Currency?, code: String?): String {
        val locale = context?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()
        return currency?.getSymbol(locale) ?: code.orEmpty()
    }
}
