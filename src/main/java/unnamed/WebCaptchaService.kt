package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Where a captcha the backend asks for meets the screen that solves it: WebCaptchaInterceptor
 * publishes a [CaptchaEvent] and waits for a [CaptchaSolved] in [state].
 */
class WebCaptchaService {
    val state = MutableStateFlow<CaptchaState>(CaptchaIdle)
}

sealed interface CaptchaState

object CaptchaIdle : CaptchaState

/** A captcha of [type] is wanted for the request of [phone]. */
data class CaptchaEvent(val type: String, val phone: String) : CaptchaState

data class CaptchaSolved(val token: String) : CaptchaState
