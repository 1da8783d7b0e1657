package unnamed

import com.priravik.feature.push.google.PushService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * PushService's coroutine body for a new push token (case 15): the token goes to the token
 * registrar, which keeps it for the device info the app reports and sends it on.
 */
class SuspendDispatchLambda(
    val owner: Any,
    val value: Any,
    completion: Continuation<*>?,
    val caseId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { run() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    private suspend fun run() {
        when (caseId) {
            15 -> (owner as PushService).tokenRegistrar.register(value as String)
        }
    }
}
