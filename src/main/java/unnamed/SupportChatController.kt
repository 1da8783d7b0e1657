package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Support chat controller, run by CoroutineJobRunner (id 256); no first-commit class found (SP id 296). */
class SupportChatController(
    private val scope: CoroutineScope,
    private val orderStateHandlers: LocationSource,
    private val analytics: LocationSource,
    private val environment: LocationSource,
    private val soundLoader: LocationSource,
    private val vibrationLoader: LocationSource,
    private val supportLoader: LocationSource,
    private val context: Context,
)
