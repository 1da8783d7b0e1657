package unnamed

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/** City remote source read by TripMapLoader (SP id 314): the backend's cities, GetCities; no first-commit class found. */
class TripRemoteSource(
    private val apiClient: LocationSource,
    private val requestContext: LocationSource,
) {
    /** The city screen's CitiesSource(api, request context, 0). */
    constructor(apiClient: LocationSource, requestContext: LocationSource, kind: Int) : this(apiClient, requestContext)

    /** Every city of every country the backend serves. */
    suspend fun loadCities(): List<UserLocation> {
        val url = (requestContext.value as HostResolver).queryHostCandidate(CITIES_PATH)
        val response = (apiClient.value as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url))
        val countries: List<CountryDto>? = GsonHelper.gson.fromJson(response.body, object : TypeToken<List<CountryDto>>() {}.type)
        return countries.orEmpty().flatMap { it.cities.orEmpty() }
            .map { UserLocation("", it.id, it.id, it.name.orEmpty(), it.lat ?: 0.0, it.lon ?: 0.0) }
    }

    // s7-loginpay (claimed): the phone screen's country list (PhoneAuthViewModel2's countryRepository).
    /** The countries the same request serves, by code, MCC and name (it sends no phone formats); each call asks the backend. */
    suspend fun loadCountries(force: Boolean): List<CountryInfo> {
        val url = (requestContext.value as HostResolver).queryHostCandidate(CITIES_PATH)
        val response = (apiClient.value as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url))
        val countries: List<CountryCodeDto>? = GsonHelper.gson.fromJson(response.body, object : TypeToken<List<CountryCodeDto>>() {}.type)
        return countries.orEmpty().map { CountryInfo(it.code.orEmpty(), it.mcc.orEmpty(), it.name.orEmpty(), emptyList()) }
    }

    private class CountryCodeDto(
        @SerializedName("CountryCode") val code: String?,
        @SerializedName("MCC") val mcc: String?,
        @SerializedName("Name") val name: String?,
    )

    /** The city screen's lists (CitiesViewModel): each country the same request serves, with its cities. */
    suspend fun loadCountryCities(): Map<CountryInfo, List<UserLocation>> {
        val url = (requestContext.value as HostResolver).queryHostCandidate(CITIES_PATH)
        val response = (apiClient.value as NetworkRouter).executeWithRetry(Request2(HttpMethod.GET, url))
        val countries: List<CountryDto>? = GsonHelper.gson.fromJson(response.body, object : TypeToken<List<CountryDto>>() {}.type)
        return countries.orEmpty().associate { country ->
            CountryInfo(country.code.orEmpty(), country.mcc.orEmpty(), country.name.orEmpty(), emptyList()) to
                country.cities.orEmpty().map { UserLocation("", it.id, it.id, it.name.orEmpty(), it.lat ?: 0.0, it.lon ?: 0.0) }
        }
    }

    private class CountryDto(
        @SerializedName("Cities") val cities: List<CityDto>?,
        @SerializedName("CountryCode") val code: String? = null,
        @SerializedName("MCC") val mcc: String? = null,
        @SerializedName("Name") val name: String? = null,
    )

    private class CityDto(
        @SerializedName("ID") val id: Int,
        @SerializedName("Name") val name: String?,
        @SerializedName("Lat") val lat: Double?,
        @SerializedName("Lon") val lon: Double?,
    )

    private companion object {
        const val CITIES_PATH = "GetCities"
    }
}
