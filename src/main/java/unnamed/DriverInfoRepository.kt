package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** Driver info repository over the preference flows; no first-commit class found (SP id 255). */
class DriverInfoRepository(
    private val dispatcher: CoroutineDispatcher,
    private val preferenceFlows: LocationSource,
)
