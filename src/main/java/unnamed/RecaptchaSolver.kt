package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** SwitchingProvider id 333: the "RECAPTCHA" entry of CaptchaController.solvers (332). No caller reads a member of it. */
class RecaptchaSolver(
    environment: LocationSource,
    debugSettings: LocationSource,
    analytics: LocationSource,
    localeHolder: LocationSource,
    tariffConfig: LocationSource,
    accountRepository: LocationSource,
    scope: CoroutineScope,
    io: CoroutineDispatcher,
    context: Context,
)
