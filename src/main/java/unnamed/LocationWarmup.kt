package unnamed

import kotlinx.coroutines.CoroutineScope

/** SwitchingProvider id 362. No caller reads a member of it. */
class LocationWarmup(locationService: Any?, scope: CoroutineScope)
