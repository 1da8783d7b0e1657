package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The phone field (PhoneEditText) gets the same formatter as PhoneUtil. */
typealias PhoneUtil = PhoneFormatter

/**
 * Formats phone numbers by the masks of the countries' formats. The phone step sets
 * [priorityCountry]; the phone field reads it as [currentCountry]. A mask holds literal digits
 * and separators (space, "(", ")", "-", "+"); any other character stands for one typed digit.
 */
class PhoneFormatter(session: SessionInfo2) {
    /** The device region the phone field detects the country with. */
    class RegionProvider(private val session: SessionInfo2) {
        fun defaultRegion(): String? = session.regionCode()
    }

    val regionProvider = RegionProvider(session)

    @Volatile
    var priorityCountry: CountryInfo? = null
        set(value) {
            field = value
            textChanges.value++
        }

    val currentCountry: CountryInfo? get() = priorityCountry

    /** The countries that phone numbers are matched against; the phone step's loaded list. */
    @Volatile
    var countryList: List<CountryInfo> = emptyList()
        set(value) {
            field = value
            textChanges.value++
        }

    /**
     * Counts the changes of the countries and the priority country, which change how a number is
     * laid out: phone fields lay their text out again on each (SuspendActionContinuation 25).
     */
    val textChanges = MutableStateFlow(0)

    fun countries(): List<CountryInfo> = countryList

    /** The format of the priority country (then of any country) with the longest prefix starting [phone]. */
    fun findPhoneFormat(phone: String): PhoneFormatInfo? {
        val digits = phone.filter { it in '0'..'9' }
        fun best(formats: List<PhoneFormatInfo>) = formats
            .filter { !it.prefix().isNullOrEmpty() && digits.startsWith(it.prefix()!!) }
            .maxByOrNull { it.prefix()!!.length }
        return priorityCountry?.let { best(it.phoneFormats) } ?: best(countries().flatMap { it.phoneFormats })
    }

    /** Whether [phone] fills a mask of [country]'s formats (the one the phone field holds), only starts one, or fits none. */
    fun matchState(phone: String, country: CountryInfo): ValidationResult2 {
        val digits = phone.filter { it in '0'..'9' }
        var result = ValidationResult2.NoMatch
        for (mask in masks(country.phoneFormats)) {
            val filled = fill(mask, digits) ?: continue
            if (filled.second == digits.length && filled.third) return ValidationResult2.Matches
            if (filled.second == digits.length) result = ValidationResult2.MatchesPartially
        }
        return result
    }

    /**
     * [phone] laid into the first mask that takes all its digits ("+79991234567" gives
     * "+7 (999) 123-45-67"); with [partial], a mask that is not yet filled is cut after the last
     * digit. With no such mask, [phone] is returned as it is.
     */
    /** The whole number in its country's mask (PhoneAuthViewModel's outgoing-call state); [locale] doesn't change the mask. */
    fun format(phone: String, locale: java.util.Locale): String = format(phone, false)

    fun format(phone: String, partial: Boolean): String {
        val digits = phone.filter { it in '0'..'9' }
        val country = priorityCountry?.takeIf { c -> c.phoneFormats.any { f -> f.prefix()?.let { digits.startsWith(it) } == true } }
            ?: PhoneNumbers.findCountryByNumber(digits, null, null, countries(), null)
            ?: priorityCountry
        for (mask in masks(country?.phoneFormats ?: return phone)) {
            val (text, used, complete) = fill(mask, digits) ?: continue
            if (used == digits.length && (complete || partial)) return text
        }
        return phone
    }

    private fun masks(formats: List<PhoneFormatInfo>): List<String> =
        formats.flatMap { (it as? PhoneFormatParcelDto)?.masks.orEmpty() }

    /** The mask filled with [digits]: its text up to the last digit placed, the digits used, whether every slot is filled. */
    private fun fill(mask: String, digits: String): Triple<String, Int, Boolean>? {
        val out = StringBuilder()
        var used = 0
        var end = 0
        for (ch in mask) {
            when {
                ch in " ()-+" -> out.append(ch)
                used == digits.length -> return Triple(out.substring(0, end), used, false)
                ch in '0'..'9' -> if (digits[used] == ch) { out.append(ch); used++ } else return null
                else -> { out.append(digits[used]); used++ }
            }
            if (ch !in " ()-+") end = out.length
        }
        return Triple(out.toString(), used, true)
    }
}
