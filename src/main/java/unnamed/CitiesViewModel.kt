package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * CitiesActivity's view model (ScreenViewModelFactory 7): the backend's city list, its loading and
 * error states, and the screen's extras. The sources it does not read yet are kept untyped until the
 * graph binds them.
 */
/** The city/country picker fragments' name for it: they share the activity's view model. */
typealias CountriesCitiesViewModel = CitiesViewModel

class CitiesViewModel(
    featureFlags: Any?,
    navigator: Any?,
    suggestController: Any?,
    locationCenter: Any?,
    val analytics: CitiesAnalytics,
    systemParameterProvider: Any?,
    /** The signed-in user's store: its city is the current one (CitySelectFragment, the list's label). */
    val cityRepository: CredentialsStore,
    routeFetcher: Any?,
    mapDataSource: Any?,
    placeInfoProvider: Any?,
    private val citiesSource: TripRemoteSource,
    tariffCalculator: Any?,
    driverProvider: Any?,
    private val cityResolver: CityResolver,
    extras: Bundle,
) : ViewModel() {
    val error = MutableLiveData<Throwable>()
    val loading = MutableLiveData<Boolean>()
    val cityList = MutableLiveData<List<UserLocation>>()

    /** The screen's extras (COUNTRY_MCC, DENY_CLOSE, ONLY_COUNTRIES ...), given once. */
    val initData = MutableLiveData(extras)

    /** The chosen city: the screen closes with it. */
    val navigator = MutableLiveData<UserLocation>()

    /** DENY_CLOSE: the picker fragments show no back navigation. */
    val isNavigationHidden: Boolean get() = initData.value?.getBoolean("DENY_CLOSE") == true

    /** The picker list's state (CountriesStateRenderer): its shimmer shows while loading. */
    val stateLiveData: MutableLiveData<Boolean> get() = loading

    val errors: LiveData<Throwable> get() = error

    /** The countries the served cities belong to; [country] is the one whose cities show. */
    /** The list shown: the country chooser's tap (ClickHandler 10) asks for the countries. */
    val listMode = EventSubject<CityListMode>()
    val countries = MutableLiveData<List<CountryInfo>>()
    val country = MutableLiveData<CountryInfo?>()
    private var countryCities: Map<CountryInfo, List<UserLocation>> = emptyMap()

    /** The two lists' search fields (MultiTextWatcher 3 and 4); [search] is the city one, [searchQuery] the country one. */
    val cityQuery = SearchQuery(analytics.tracker)
    val countryQuery = SearchQuery(analytics.tracker)
    val search: SearchQuery get() = cityQuery
    val searchQuery: SearchQuery get() = countryQuery

    /**
     * The chosen country's cities the city query finds (the first commit's CoroutineLauncher.searchItems over the country
     * with its cities; the fields the search doesn't read are left empty), as the city list's rows.
     */
    val cities: LiveData<List<CityItem>> = MediatorLiveData<List<CityItem>>().apply {
        val update = { _: Any? ->
            val query = cityQuery.text.value.orEmpty()
            val chosen = country.value?.let { Country(it.mcc, it.code, it.name, "", countryCities[it].orEmpty(), 0, "", it) }
            value = CoroutineLauncher.searchItems(ArrayList(listOfNotNull(chosen)), query, SearchResultFactory).filterIsInstance<CityItem>()
        }
        addSource(cityList, update)
        addSource(country, update)
        addSource(cityQuery.text, update)
    }

    /** The countries whose name holds the country query, as the country list's rows. */
    val items: LiveData<List<CountryInfo>> = MediatorLiveData<List<CountryInfo>>().apply {
        val update = { _: Any? ->
            val query = countryQuery.text.value.orEmpty()
            value = countries.value.orEmpty().filter { it.name.contains(query, ignoreCase = true) }
        }
        addSource(countries, update)
        addSource(countryQuery.text, update)
    }

    init {
        analytics.enabled = !extras.getBoolean("DISABLE_ANALYTICS")
        load()
    }

    /** Asks the backend for its countries and their cities; the country first shown is the extras' COUNTRY_MCC one, else the current city's, else the first. */
    fun load() {
        viewModelScope.launch {
            loading.value = true
            try {
                val loaded = withContext(Dispatchers.IO) { citiesSource.loadCountryCities() }
                countryCities = loaded
                val mcc = initData.value?.getString("COUNTRY_MCC")
                val cityId = cityRepository.currentState().city?.id
                country.value = loaded.keys.firstOrNull { it.mcc == mcc }
                    ?: loaded.entries.firstOrNull { entry -> entry.value.any { it.id == cityId } }?.key
                    ?: loaded.keys.firstOrNull()
                countries.value = loaded.keys.toList()
                cityList.value = loaded.values.flatten()
            } catch (e: Exception) {
                error.value = e
            } finally {
                loading.value = false
            }
        }
    }

    /**
     * A city tapped: a signed-in rider's session moves to it (the first commit's CityResolver.submitCityQuery: the
     * host for it and the Hello with reason "city", which stores the session's city), then the screen closes with it.
     */
    fun choose(city: UserLocation) {
        viewModelScope.launch {
            if (cityRepository.getCredentials().authKey.isNotEmpty()) {
                loading.value = true
                runCatching { withContext(Dispatchers.IO) { cityResolver.submitCityQuery(city) } }.onFailure { error.value = it as? Exception ?: Exception(it) }
                loading.value = false
            }
            navigator.value = city
        }
    }

    /** A country tapped in the country list: its cities show. */
    fun selectCountry(chosen: CountryInfo) {
        country.value = chosen
    }
}

/** One list's search text; [hasRealUserInteraction] once the user has typed (a reset does not count). */
class SearchQuery(val analytics: AnalyticsTracker) {
    val text = MutableLiveData("")
    var hasRealUserInteraction = false

    fun submit(query: String) {
        hasRealUserInteraction = true
        text.value = query
    }

    fun update(query: String) {
        text.value = query
    }
}

/** What the city screen lists (CitiesViewModel.listMode). */
enum class CityListMode { COUNTRIES }
