package unnamed

import kotlinx.coroutines.CoroutineScope

/** SP id 234 (scoped): nothing reads it. */
class LocationPermissionState(scope: CoroutineScope)
