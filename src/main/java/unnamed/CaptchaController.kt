package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * SwitchingProvider id 332, built at start by SuspendActionRunner kind 5 (331). The graph sets its
 * solvers right after building it, keyed by challenge type ("RECAPTCHA", "ALTCHA").
 */
class CaptchaController(context: Context, scope: CoroutineScope, io: CoroutineDispatcher, localeHolder: LocationSource) {
    lateinit var solvers: Map<String, LocationSource>
}
