package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * A presenter's task by kind, run in the presenter's scope. 29 (the splash's start, debug switch
 * StartupCheckFlag off) runs [callback], the start-up permission checks (StartupCoroutine kind 4).
 */
class PresenterTask(
    private val presenter: SplashPresenter,
    private val callback: Function1<Any?, Any?>,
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
            29 -> {
                @Suppress("UNCHECKED_CAST")
                (callback as suspend () -> Unit).invoke()
            }
        }
    }
}
