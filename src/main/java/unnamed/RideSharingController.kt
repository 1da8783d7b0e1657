package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Ride sharing, run by SuspendActionRunner; no first-commit class found (SP id 244). */
class RideSharingController(
    private val context: Context,
    private val scope: CoroutineScope,
    private val analytics: LocationSource,
    private val appPreferences: LocationSource,
    private val activeOrder: LocationSource,
)
