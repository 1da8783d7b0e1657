package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** SwitchingProvider id 326: built at start by SuspendActionRunner kind 4 (325). No caller reads a member of it. */
class VerificationController(
    io: CoroutineDispatcher,
    scope: CoroutineScope,
    userRepository: LocationSource,
    smsCodeReader: LocationSource,
    analytics: LocationSource,
    settings: LocationSource,
    context: Context,
)
