package unnamed

/** The phone step's country list. */
object CountryListUtils {

    /**
     * [countries] with the device region's country first, then the locale's country, then the rest
     * in their order (codes compared without case); null when there are none.
     */
    @JvmStatic
    fun buildCountries(region: String?, locale: String?, countries: List<CountryInfo>?): List<CountryInfo>? {
        if (countries.isNullOrEmpty()) return null
        fun rank(country: CountryInfo) = when {
            region != null && country.code.equals(region, ignoreCase = true) -> 0
            locale != null && country.code.equals(locale, ignoreCase = true) -> 1
            else -> 2
        }
        return countries.sortedBy { rank(it) }
    }
}
