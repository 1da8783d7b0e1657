package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** Trip screen controller; no first-commit class found (SP id 309). */
class TripScreenController(
    private val scope: CoroutineScope,
    private val io: CoroutineDispatcher,
    private val dispatcher: CoroutineDispatcher,
    private val context: Context,
    private val orderCenterWatcher: LocationSource,
    private val resourceTexts: LocationSource,
    private val analytics: LocationSource,
    private val userRepository: LocationSource,
    private val cityRepository: LocationSource,
    private val cityResolver: LocationSource,
    private val suggestAddressController: LocationSource,
    private val badgeCounter: LocationSource,
)
