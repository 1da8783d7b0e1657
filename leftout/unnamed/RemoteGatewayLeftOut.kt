/*
 * The members of RemoteGateway that nothing in the tree calls, moved here verbatim: loadCurrent and
 * verifyResult, over types this tree does not hold (a price flow; the code verifiers and their requests).
 * requestWithResult is back since s19/start; updateAll and loadRecentEntries' kind 7 (the stored pushes)
 * since s23/startsm. Left out of the build (see the README's list of pending files).
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import unnamed.DependencyLookup as CacheProvider
import unnamed.DependencyLookup as CodeProvider
import unnamed.DependencyLookup as ErrorProvider
import unnamed.DependencyLookup as ListProvider
import unnamed.DependencyLookup as OffsetProvider
import unnamed.DependencyLookup as RetryProvider
import unnamed.DependencyLookup as ThrottleProvider
import unnamed.DependencyLookup as TimeoutProvider

internal class RemoteGatewayLeftOut(val delegate: Lazy<Any?>, val kind: Int) {
    /**
     * This reads the flow's current value without suspending and returns null while it holds null.
     */
    fun loadCurrent(): PriceInfo? {
        val response = (delegate.value as TaskRunner).task.asStateFlow().value as PriceResponse?
        return if (response != null) createPriceInfo(response.amount, response.currency) else null
    }

    /**
     * Kind 1 returns NetResult<String>. Other kinds return VerifyStatus, where a null success
     * means false.
     */
    suspend fun verifyResult(code: String): Any {
        return when (kind) {
            1 -> {
                val verifier = delegate.value as VerifierImpl
                val response = withContext(verifier.dispatcher, VerifyCodeTask(verifier, code, null, 13))
                if (response != null && response.success == true) {
                    Success(response.message.orEmpty())
                } else {
                    Failure(Exception(response?.message.orEmpty()))
                }
            }
            else -> {
                val response = (delegate.value as EmailVerifier).verifyResult(code)
                if (response != null) {
                    VerifyStatus(response.success ?: false, response.code)
                } else {
                    VerifyStatus(false, null)
                }
            }
        }
    }
}
