package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.CoroutineContext

/** A price flow's holder (RemoteGateway.loadCurrent reads its last value); the DI graph hands in its implementation. */
interface TaskRunner {
    val task: MutableStateFlow<Any?>
    /** SuspendCaseContinuation 10's runner. */
    val runner: TaskRunnerBody
}

data class PriceResponse(val amount: Double? = null, val currency: String? = null)

/** The price line of [amount] in [currency] (the amount, then the currency). */
fun createPriceInfo(amount: Double?, currency: String?): PriceInfo = PriceInfo(title = listOfNotNull(amount, currency).joinToString(" "))

/** The code check of RemoteGateway kind 1 (verifyResult), run on its own dispatcher; the DI graph hands in its implementation. */
interface VerifierImpl {
    val dispatcher: CoroutineContext
    suspend fun verify(code: String): VerifyResponse?
}

/** verifyResult's kind-1 step: the code check's answer. */
class VerifyCodeTask(val verifier: VerifierImpl, val code: String, val unused: Any?, val kind: Int) : suspend (CoroutineScope) -> VerifyResponse? {
    override suspend fun invoke(scope: CoroutineScope): VerifyResponse? = verifier.verify(code)
}

/** A code check's answer: success, its message, and the code the other kinds hand on. */
data class VerifyResponse(val success: Boolean? = null, val message: String? = null, val code: String? = null)

/** The code check of RemoteGateway's other kinds (verifyResult); the DI graph hands in its implementation. */
interface EmailVerifier {
    suspend fun verifyResult(code: String): VerifyResponse?
}

data class VerifyStatus(val verified: Boolean, val code: String?)
