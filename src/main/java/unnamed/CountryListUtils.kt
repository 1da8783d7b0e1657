package unnamed

/** The phone step's country list. */
object CountryListUtils {

    /**
     * [countries] with the device region's country first, then the locale's country, then the rest
     * in their order: two stable sorts by the first commit's comparator (CallbackDispatcher4 1, the
     * selector's code first); null when there are none.
     */
    @JvmStatic
    fun buildCountries(region: String?, locale: String?, countries: List<CountryInfo>?): List<CountryInfo>? {
        if (countries.isNullOrEmpty()) return null
        fun first(code: String?) = Comparator<CountryInfo> { a, b -> CallbackDispatcher4(CountrySelector(code), 1)(a, b) as Int }
        return countries.sortedWith(first(locale)).sortedWith(first(region))
    }
}

/** The country CallbackDispatcher 4's order puts first ([currentCode]: a country code). */
class CountrySelector(@JvmField val currentCode: String?)
