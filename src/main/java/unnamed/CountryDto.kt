/*
 * Country record mapped by Gson from JSON keys such as MCC and CountryCode, with cities as
 * RawLocation items. Every field is nullable and defaults to null. info has no SerializedName, so
 * Gson matches it by its field name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

internal data class CountryDto(

    @SerializedName("MCC")
    val mcc: String? = null,

    @SerializedName("CountryCode")
    val countryCode: String? = null,

    @SerializedName("Name")
    val name: String? = null,

    @SerializedName("Locale")
    val locale: String? = null,

    @SerializedName("Cities")
    val cities: List<RawLocation>? = null,

    @SerializedName("ID")
    val id: Int? = null,

    @SerializedName("CurrencyCode")
    val currencyCode: String? = null,

    // The country's phone formats (inferred: CountryInfo.phoneFormats has no other source; TripRemoteSource reads them).
    val info: List<PhoneFormatDto>? = null
)
