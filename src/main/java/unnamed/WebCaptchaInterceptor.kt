/*
 * Catches responses that ask for captcha and retries the request with a solved token. intercept
 * publishes a CaptchaEvent on service.state and reads back a CaptchaSolved token. It then resets
 * the state to CaptchaIdle, adds the token headers to a copy of the request and sends it through
 * chain. The whole exchange runs between lock.h() and lock.n(null), which are shared by every call
 * on this instance. The phone helpers look for the phone in the request headers first and then in
 * the body.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import unnamed.ResponseInterceptor

/**
 * Captcha interceptor.
 *
 * When a response carries X-Captcha-Required: true:
 * 1. Read the captcha type from the X-Captcha-Type header
 * 2. Publish a CaptchaEvent with the phone taken from the request headers or body
 * 3. Wait under the lock until the solved captcha token arrives;
 *    other requests needing captcha wait on the same lock
 * 4. Retry the request with the token in X-Captcha-Type /
 *    X-Captcha-Token headers
 * 5. Repeat while the server still asks for captcha
 */
class WebCaptchaInterceptor(
    val service: WebCaptchaService
) : ResponseInterceptor {
    companion object {
        /**
         * Extracts the phone number from the request.
         * Checks headers first, then falls back to body JSON/form fields.
         */
        @JvmStatic
        fun Request2?.phone(): String =
            phoneFromHeader()?.takeIf { it.isNotBlank() }
                ?: phoneFromBody()?.takeIf { it.isNotBlank() }
                ?: ""

        /**
         * The header name is matched without regard to case, and the value of the first matching
         * key is returned. If the request or its headers are null, the result is null.
         */
        private fun Request2?.phoneFromHeader(): String? {
            val headers = this?.headers ?: return null
            return headers.keys.firstOrNull { it.equals("phone", ignoreCase = true) }
                ?.let { headers.getOrDefault(it, "") }
        }

        private fun Request2?.phoneFromBody(): String? {
            // The body is lowercased before matching, so the returned phone is lowercase too. For
            // a body without the JSON form, such as phone=123,name=x, the second pattern yields
            // "123".
            val body = this?.body?.toString()?.lowercase() ?: return null
            return Regex("\"phone\":\"(\"|[^\"]*)\"")
                .find(body)
                ?.groupValues
                ?.getOrNull(1)
                ?: Regex("phone=([^,]*)")
                    .find(body)
                    ?.groupValues
                    ?.getOrNull(1)
        }
    }

    val lock = Mutex()
    override val order: Int = -1

    override suspend fun intercept(
        response: HttpResponse?,
        chain: suspend (Request2) -> HttpResponse
    ): HttpResponse? {
        // Responses without the header pass through untouched, and the lock is never touched for
        // them.
        if (response == null || !response.getHeader("X-Captcha-Required").equals("true", ignoreCase = true)) {
            return response
        }

        lock.lock()
        try {
            var currentRequest = response.request

            while (true) {
                // The type is always read from the response that first asked for captcha
                val captchaType = response.getHeader("X-Captcha-Type")
                    .orEmpty()
                    .uppercase()

                // Show captcha dialog and wait for the solved token
                val token = try {
                    // The event carries the phone of the current request, so later rounds use the
                    // copied request with captcha headers.
                    service.state.value = (

                        CaptchaEvent(
                            type = captchaType,
                            phone = currentRequest.phone()
                        )
                    )
                    (service.state.first { it is CaptchaSolved } as CaptchaSolved).token
                } catch (e: Throwable) {
                    // Cancellation is rethrown so the coroutine stops. The finally blocks still
                    // reset the state and run lock.n. Any other failure is logged and yields a
                    // null token.
                    if (e is CancellationException) throw e
                    AppLog.log(this@WebCaptchaInterceptor, "WebCaptcha", "Exception: " + e.message)
                    null
                } finally {
                    // Reset state
                    service.state.value = CaptchaIdle
                }

                // A null or blank token skips the retry, which leaves stillRequired false. The
                // loop then returns the original response.
                val retryResponse = if (token.isNullOrBlank()) {
                    AppLog.log(this@WebCaptchaInterceptor, "WebCaptcha", "Captcha token is empty")
                    null
                } else {
                    // Clone request and inject captcha headers
                    currentRequest = currentRequest.copy(
                        headers = currentRequest.headers.toMutableMap().apply {
                            put("X-Captcha-Type", captchaType)
                            put("X-Captcha-Token", token)
                        }
                    )
                    currentRequest?.let { chain(it) }
                }

                // If server still demands captcha — continue loop
                val stillRequired = retryResponse
                    ?.getHeader("X-Captcha-Required")
                    ?.equals("true", ignoreCase = true)
                    ?: false

                // A retry that no longer asks for captcha is returned. If there was no retry, the
                // response that first asked for captcha is returned instead.
                if (!stillRequired) {
                    return retryResponse ?: response
                }
            }
        } finally {
            // Runs on every exit from the loop, including returns and rethrown exceptions.
            lock.unlock()
        }
    }
}
