package unnamed

import com.google.gson.reflect.TypeToken

/** City remote source read by TripMapLoader (SP id 314): the backend's cities, GetCities; no first-commit class found. */
class TripRemoteSource(
    private val apiClient: LocationSource,
    private val requestContext: LocationSource,
) {
    /** The city screen's CitiesSource(api, request context, 0). */
    constructor(apiClient: LocationSource, requestContext: LocationSource, kind: Int) : this(apiClient, requestContext)

    /** Every city of every country the backend serves. */
    suspend fun loadCities(): List<UserLocation> = loadCountryDtos().flatMap { it.cities.orEmpty() }.map { it.toLocation() }

    // the phone screen's country list (PhoneAuthViewModel2's countryRepository).
    /** The countries the same request serves, by code, MCC, name and phone formats; each call asks the backend. */
    suspend fun loadCountries(force: Boolean): List<CountryInfo> = loadCountryDtos().map { it.toCountryInfo() }

    /** The city screen's lists (CitiesViewModel): each country the same request serves, with its cities. */
    suspend fun loadCountryCities(): Map<CountryInfo, List<UserLocation>> =
        loadCountryDtos().associate { it.toCountryInfo() to it.cities.orEmpty().map { city -> city.toLocation() } }

    /** GetCities' answer as the first commit's CountryDto reads it (its cities as RawLocation). */
    private suspend fun loadCountryDtos(): List<CountryDto> {
        val url = (requestContext.value as HostResolver).queryHostCandidate(CITIES_PATH)
        val response = (apiClient.value as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url))
        val countries: List<CountryDto>? = GsonHelper.gson.fromJson(response.body, object : TypeToken<List<CountryDto>>() {}.type)
        return countries.orEmpty()
    }

    private fun CountryDto.toCountryInfo() = CountryInfo(countryCode.orEmpty(), mcc.orEmpty(), name.orEmpty(),
        info.orEmpty().map { PhoneFormatParcelDto(it.getMasks(), it.getPrefix(), it.getType(), it.getRegExp(), it.getRegExpReplace()) })

    private fun RawLocation.toLocation() = UserLocation("", id ?: 0, id ?: 0, name.orEmpty(), latitude ?: 0.0, longitude ?: 0.0)

    private companion object {
        const val CITIES_PATH = "GetCities"
    }
}
