package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * SplashPresenter's coroutine bodies by kind. 3 (the VPN check passed) lets the presenter's start-up
 * config follow the server's: whether trip tracking is on, read before the splash decides on the
 * location checks.
 */
class SplashPresenterCoroutine(
    private val presenter: SplashPresenter,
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
            3 -> presenter.loadAppConfig()
        }
    }
}
