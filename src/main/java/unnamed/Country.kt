package unnamed

data class Country(
    val mcc: String,
    val countryCode: String,
    val name: String,
    val locale: String,
    val cities: List<Any?>,
    val id: Int,
    val currencyCode: String,
    val info: CountryInfo
)
