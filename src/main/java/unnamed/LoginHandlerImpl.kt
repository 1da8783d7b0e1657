package unnamed

import android.content.Context
import android.os.Build
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sends Hello, the sign-in with a saved phone and auth key, to the backend host in use. The
 * answer goes to [performLogin]'s retry step, which may ask for the request again with another
 * reason (a city or host switch); once it asks for none, the answer is handed to the signed-in step.
 */
class LoginHandlerImpl(
    val context: Context,
    environmentSource: LocationSource,
    deviceInfoSource: LocationSource,
    val routerSource: LocationSource,
    val hostResolverSource: LocationSource,
) : LoginHandler {

    /** The answer the last sign-in ended with (CoroutineDispatchers, SP id 108, reads it); null until one does. */
    val loggedIn = MutableStateFlow<LoginResponseDto?>(null)

    /**
     * [retry] is HelloSender's hand-written suspend lambda (SessionFlowCoroutine 24) in its compiled
     * shape (answer, request, continuation): it gives the request to send again, or null.
     */
    suspend fun performLogin(
        dataset: RequestLoginDataset,
        retry: (Any?, Any?, Any?) -> Any?,
        onLoggedIn: suspend (LoginResponseDto) -> Unit,
    ): LoginResponseDto? {
        var request = dataset
        // A switch of city and then of host is the most a sign-in takes.
        repeat(MAX_ATTEMPTS) {
            val response = sendHello(request) ?: return null
            response.receiveTime = android.os.SystemClock.elapsedRealtime()
            val sent = request
            val next = suspendCoroutineUninterceptedOrReturn<Any?> { retry(response, sent, it) } as RequestLoginDataset?
            if (next == null) {
                // Published once the signed-in step has stored the session, which its followers read (the main socket's token).
                onLoggedIn(response)
                loggedIn.value = response
                return response
            }
            request = next
        }
        return null
    }

    private suspend fun sendHello(dataset: RequestLoginDataset): LoginResponseDto? {
        val router = routerSource.get() as NetworkRouter
        val hostResolver = hostResolverSource.get() as HostResolver
        val query = mutableMapOf<String, Any?>("phone" to dataset.phone, "authKey" to dataset.authKey, "reason" to dataset.reason)
        dataset.cityId?.let { query["cityId"] = it }
        val request = Request2(
            method = HttpMethod.POST,
            url = hostResolver.queryHostCandidate(HELLO),
            query = query,
            body = LoginRequestBody(isEmulator = if (isEmulator()) 1 else 0, payTypes = dataset.payTypes),
        )
        val response = router.executeWithRetry(request)
        if (!response.isSuccessful()) return null
        return try {
            GsonHelper.gson.fromJson(response.body, LoginResponseDto::class.java)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            AppLog.logError(this, e)
            null
        }
    }

    private fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") || Build.PRODUCT.contains("sdk")

    private companion object {
        const val HELLO = "Hello"
        const val MAX_ATTEMPTS = 3
    }
}
