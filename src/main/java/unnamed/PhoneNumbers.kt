package unnamed

/** Phone digit helpers: the country a number belongs to, by its formats' prefixes. */
object PhoneNumbers {
    /** Drops the "00" international call prefix, so "0044..." reads as "44...". */
    fun normalize(digits: String): String =
        if (digits.startsWith("00")) digits.substring(2) else digits

    /**
     * The country whose format prefix starts [number] (the longest prefix wins; on a tie the
     * current country, then the device region, then the locale's country). An empty number
     * gives the current, region or locale country from [countries].
     */
    fun findCountryByNumber(
        number: String,
        region: String?,
        localeCountry: String?,
        countries: List<CountryInfo>,
        currentCode: String?
    ): CountryInfo? {
        val preferred = listOfNotNull(currentCode, region, localeCountry).map { it.uppercase() }
        fun rank(country: CountryInfo): Int =
            preferred.indexOf(country.code.uppercase()).let { if (it < 0) preferred.size else it }
        if (number.isEmpty()) {
            return countries.filter { rank(it) < preferred.size }.minByOrNull { rank(it) }
        }
        val matches = countries.mapNotNull { country ->
            country.phoneFormats.mapNotNull { it.prefix() }
                .filter { it.isNotEmpty() && number.startsWith(it) }
                .maxOfOrNull { it.length }
                ?.let { country to it }
        }
        val longest = matches.maxOfOrNull { it.second } ?: return null
        return matches.filter { it.second == longest }.map { it.first }.minByOrNull { rank(it) }
    }
}
