package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** App update controller, run by SuspendActionRunner kind 3; no first-commit class found (SP id 303). */
class AppUpdateController(
    private val scope: CoroutineScope,
    private val startupJob: LocationSource,
    private val userRepository: LocationSource,
    private val appUpdateSource: LocationSource,
    private val contactsObserver: LocationSource,
    private val clipboardHelper: LocationSource,
    private val configFlow: LocationSource,
    private val context: Context,
)
