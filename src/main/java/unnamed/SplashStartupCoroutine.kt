package unnamed

import com.priravik.priravik.feature.splash.SplashScreen
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The splash's start-up bodies by kind. 1 (tracking on and the tracking service already running:
 * no permission or location checks) loads the start-up config and hands it to the splash, which
 * routes from it (null: reconnecting).
 */
class SplashStartupCoroutine(
    private val screen: SplashScreen,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { run() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    private suspend fun run() {
        when (kind) {
            1 -> screen.onConfigLoaded(screen.splashPresenter.loadTimeValue())
        }
    }
}
