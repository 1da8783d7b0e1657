package unnamed

import android.os.Bundle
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
    credentialsStore: Any?,
    routeFetcher: Any?,
    mapDataSource: Any?,
    placeInfoProvider: Any?,
    private val citiesSource: TripRemoteSource,
    tariffCalculator: Any?,
    driverProvider: Any?,
    cityResolver: Any?,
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

    init {
        analytics.enabled = !extras.getBoolean("DISABLE_ANALYTICS")
        load()
    }

    private fun load() {
        viewModelScope.launch {
            loading.value = true
            try {
                cityList.value = withContext(Dispatchers.IO) { citiesSource.loadCities() }
            } catch (e: Exception) {
                error.value = e
            } finally {
                loading.value = false
            }
        }
    }
}
