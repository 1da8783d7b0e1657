package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Driver info repository over the preference flows; no first-commit class found (SP id 255). */
class DriverInfoRepository(
    private val dispatcher: CoroutineDispatcher,
    private val preferenceFlows: LocationSource,
) {
    // PhoneAuthViewModel2's tokenProvider.
    /** The countries kept for the phone screen: the tree keeps none, so the screen loads the full list (GetCities). */
    fun countriesFlow(): Flow<List<CountryInfo>?> = flowOf(null)
}
