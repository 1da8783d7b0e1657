package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The Kaspro wallet sign-up's code step (CreateKasproConfirmCodeFragment): what its screen observes.
 * The screen sets phone and pinStatus from its arguments before its launched block runs; the
 * resend and check tasks fill the rest.
 */
class ResendCodeViewModel : BaseCoroutine() {
    var phone: String? = null
    var pinStatus: String? = null
    val onSmsSent = EventSubject<Any?>()
    val timerTime = MutableValue<Any?>()
    val pastCodes = MutableStateFlow<List<String>>(emptyList())
    val registeredBrowsersReceived = EventSubject<Any?>()
    val onPreAddCard = EventSubject<Any?>()
    val onOtpEditTextClicked = EventSubject<Any?>()
    val addWalletMutation = EventSubject<Any?>()
    val openPaymentMutation = EventSubject<Any?>()

    // SuspendCaseContinuation 16's reads (the code's resend); nothing hands the service yet.
    lateinit var service: CodeResendService
    lateinit var analytics: KasproCodeAnalytics
    lateinit var strings: ResourceProvider
    val resendEnabled = MutableValue<Boolean>()
    val countdownVisible = MutableValue<Boolean>()
    val errorMessage = MutableValue<String>()
    var timer: ResendCodeTimer? = null
}
