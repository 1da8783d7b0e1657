/*
 * Runs the phone-number sign-in flow. It loads the delivery methods offered for the typed number
 * and picks one. It then requests an auth key for that method and confirms the login by typed
 * code, outgoing call, Firebase phone verification or a cached key. The volatile fields
 * (savedRequest, phoneInput, methods, selectedMethod, methodInfo, cachedAuthKey) are shared state
 * that the suspend methods read to build each request. So loadAuthMethods must fill methods and
 * selectedMethod, and requestAuthKey must set methodInfo, before checkCode or checkOutgoingCall
 * can send a non-empty auth key. Screen state leaves through paired observable fields, and
 * one-shot navigation leaves through EventSubject fields. onAuthResult is the common sink that
 * turns a login result into either navigation or an error, message, timer or method-list state.
 */
package unnamed

import unnamed.SendCodeType as AuthMethodType
import unnamed.DeliveryOption
import unnamed.OtpUiState as Failure2
import unnamed.Success as SuccessOutcome
import unnamed.Failure as FailureOutcome
import unnamed.ResourceLoading
import unnamed.AuthCodeTypeDto
import unnamed.AuthStatus
import unnamed.AuthCodeError
import unnamed.User
import androidx.lifecycle.viewModelScope
import unnamed.ActionFunction
import unnamed.AuthKeyResponseDto as AuthKeyResponse
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import android.content.res.Resources
import unnamed.PhoneFormatter
import unnamed.DeepLinkNavigator
import unnamed.CoroutineDispatchers
import unnamed.LocaleUtils as LocaleProvider

import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.text.Spanned
import com.google.firebase.FirebaseApiNotAvailableException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.pyaterochka.client.R
import com.priravik.tools.MobileCellHelper
import com.priravik.tools.StringExtension
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * As a DefaultLifecycleObserver it reacts to onResume only once it is added to an owner's
 * lifecycle. The constructor takes every collaborator, and none is created here.
 */
class PhoneAuthViewModel(
    val resources: Resources,
    val cellHelper: MobileCellHelper?,
    val phoneFormatter: PhoneFormatter,
    val connectivity: ConnectivityMonitor,
    val tracker: AnalyticsTracker,
    val authStore: ScopeValueHolder,
    val navigator: DeepLinkNavigator,
    val loginAnalytics: LoginAttemptInfo,
    val credentialsStore: CredentialsStore,
    val helloSender: HelloSender,
    val ticketRepository: TicketRepository,
    val scopeValue: CoroutineDispatchers,
    val authRequester: AuthRequester,
    val authKeyRepository: AuthKeyRepository,
    val methodsRepository: AuthMethodsRepository,
    val strings: LocalizedStringResolver,
    val sessionInfo: SessionInfo2,
    val preferences: PreferencesStore,
    val remoteConfig: RemoteConfig,
    val apiClient: ApiClient2,
    val remoteGateway: RemoteGateway
) : BaseCoroutine(), DefaultLifecycleObserver {

    /**
     * When non-blank, authWithCachedKey sends this key instead of methodInfo's. On the first
     * failed result, onAuthResult replaces it with "" and emits cachedAuthResetEvent instead of
     * showing an error, so a second failure goes through the normal error path.
     */
    @Volatile var cachedAuthKey: String? = null
    /**
     * When non-null, RequestMapper.toHelloRequest turns it into the base of every request.
     * Otherwise credentialsStore.loadCredentials() is the base. Its city id is also reported as
     * "city_screen" or the city id in analytics.
     */
    @Volatile var savedRequest: AuthRequest? = null
    /**
     * Read only through loginMode, which copies it into a CountryInfoDto and keeps just the phone
     * formats that are PhoneFormatParcelDto.
     */
    @Volatile var country: CountryInfo? = null
    /**
     * A non-blank value makes a successful login launch PendingActionTask with it instead of
     * ProceedAfterLoginTask. It is exposed as promocode.
     */
    @Volatile var pendingAction: String? = null
    /**
     * The method the flow currently uses. checkCode returns without any request when it is null,
     * and requestAuthKey treats null as a failure. Each place that changes it also copies it to
     * loginAnalytics.selectedMethod, except selectMethod.
     */
    @Volatile var selectedMethod: AuthMethodType? = null
    /**
     * Descriptor built from the last auth-key response that had a non-blank key. It supplies the
     * auth key for later requests, plus the code length, message, timeout, result code,
     * messageOnly flag and server method type that drive the screen.
     */
    @Volatile var methodInfo: AuthKeyInfo? = null
    /**
     * Passed unchanged as the last argument of authKeyRepository.requestAuthKey. Nothing in this
     * class assigns it.
     */
    @Volatile var callContext: AuthCodeError? = null
    // SwitchFunction0 2 sets it before the resend.
    @Volatile var resendRequested = false
    // the code step's data as back hands it to the phone step (OtpFragmentCallback 3 -> 21).
    val loginData get() = savedRequest
    /**
     * Rebuilt on every read, so callers get a fresh CountryInfoDto, or null while country is null.
     */
    val loginMode get() = country?.let { CountryInfoDto(it.code, it.mcc, it.name, it.phoneFormats.filterIsInstance<PhoneFormatParcelDto>()) }
    val promocode get() = pendingAction
    val deliveryOptions get() = methods
    val phone get() = phoneInput
    val verificationRequest = MutableValue<VerificationRequest>()
    /**
     * When true, onAuthResult drops every result before saving it. Nothing in this class sets it.
     */
    var closed = false
    /**
     * Raw text as typed. Every request built here keeps only ASCII digits, so "+7 (912) 345-67-89"
     * is sent as "79123456789". showMethodState, however, formats the raw text.
     */
    @Volatile var phoneInput: String = ""
    /**
     * loadAuthMethods refills this list in place with clear and addAll rather than replacing it.
     * The same instance is posted to methodsList and methodPickerEvent, so what observers hold
     * changes on the next load.
     */
    @Volatile var methods: ArrayList<DeliveryOption> = ArrayList()

    /**
     * Each observable comes in a pair: the Data field is written, and the unsuffixed field is the
     * same object, exposed for observing. Writes use setValue on the main thread and postValue
     * elsewhere.
     */
    val messageData = MutableValue<Spanned>()
    val message = messageData
    val hintData = MutableValue<String>()
    val hint = hintData
    val codeLengthData = MutableValue<Int>()
    val codeLength = codeLengthData
    val loadingData = MutableValue<LoadingState>()
    val loading = loadingData
    /**
     * One-shot signals for navigation, toasts and the dialer. They are written the same way as the
     * value fields.
     */
    val finishEventData = EventSubject<Unit>(0)
    val finishEvent = finishEventData
    val errorData = MutableValue<String?>()
    val error = errorData
    val inputEnabledData = MutableValue<Boolean>()
    val inputEnabled = inputEnabledData
    val methodsListData = MutableValue<List<DeliveryOption>>()
    val methodsList = methodsListData
    val timerData = MutableValue<Int>()
    val timer = timerData
    val messageVisibleData = MutableValue<Boolean>()
    val messageVisible = messageVisibleData
    val methodPickerEventData = EventSubject<List<DeliveryOption>>(0)
    val methodPickerEvent = methodPickerEventData
    val outgoingCallData = MutableValue<Failure2>()
    val outgoingCall = outgoingCallData
    val toastEventData = EventSubject<String>(0)
    val toastEvent = toastEventData
    val codeErrorData = MutableValue<Boolean>()
    /**
     * Only changes reach observers, so several wrong codes in a row report true once. Observers
     * see false again only after a success or a cleared error.
     */
    val codeError = codeErrorData.distinctUntilChanged()
    val repeatAuthEventData = EventSubject<Unit>(0)
    val repeatAuthEvent = repeatAuthEventData
    val registrationEventData = EventSubject<Unit>(0)
    val registrationEvent = registrationEventData
    val backEventData = EventSubject<Unit>(0)
    val backEvent = backEventData
    val mainScreenEventData = EventSubject<Unit>(0)
    val mainScreenEvent = mainScreenEventData
    val dialerEventData = EventSubject<String>(0)
    val dialerEvent = dialerEventData
    val startScreenEventData = EventSubject<Unit>(0)
    val startScreenEvent = startScreenEventData
    val cachedAuthResetEventData = EventSubject<Unit>(0)
    val cachedAuthResetEvent = cachedAuthResetEventData

    /**
     * Checks the typed SMS code or Firebase verification id with the server. A FailureOutcome
     * records analytics, stops loading, toasts a generic error and flags the code. A rejected
     * AuthStatus shows its message, flags the code and may reset the code state. Success records
     * "sCodeCheckSuccess", clears the flag, sends the user with tag "manual" and hands the mapped
     * result to onAuthResult. ResourceLoading does nothing.
     */
    suspend fun checkCode(smsCode: String? = null, verificationId: String? = null) {
        val saved = savedRequest
        val base = if (saved != null) RequestMapper.toHelloRequest(saved) else credentialsStore.loadCredentials()
        val digits = phoneInput.filter { it in '0'..'9' }
        // The auth key comes from methodInfo, so before requestAuthKey succeeds the request
        // carries an empty key.
        val request = base.copy(phone = digits, authKey = methodInfo?.authKey ?: "")
        val method = selectedMethod ?: return

        val outcome = authRequester.requestAuth(
            request,
            AuthMethodMapper.toApiType(method),
            verificationId,
            smsCode,
            sessionInfo.sessionId()
        )

        when (outcome) {
            is FailureOutcome -> {
                loginAnalytics.trackCodeCheckFailure(
                    request.phone,
                    method.name.lowercase(Locale.ROOT),
                    smsCode,
                    verificationId,
                    null
                )
                val state = LoadingState(false)
                // On the main thread, setValue updates the value and notifies observers at once.
                // From the IO dispatcher that the launched tasks use, postValue hands the value to
                // the main thread instead.
                if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(state) else loadingData.postValue(state)
                val text = strings.getString(R.string.ProgramErrorMsg)
                if (Looper.getMainLooper().isCurrentThread) toastEventData.setValue(text) else toastEventData.postValue(text)
                // The code-error flag is always posted, even on the main thread. It therefore
                // lands after the loading and toast values set just above.
                codeErrorData.postValue(true)
            }
            is SuccessOutcome -> {
                val check = outcome.value as AuthStatus
                if (!check.success) {
                    loginAnalytics.trackCodeCheckFailure(
                        request.phone,
                        method.name.lowercase(Locale.ROOT),
                        smsCode,
                        verificationId,
                        check
                    )
                    val state = LoadingState(false)
                    if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(state) else loadingData.postValue(state)
                    // The server's own message wins, and the generic program error is used only
                    // when AuthStatus has none.
                    val text = check.message ?: strings.getString(R.string.ProgramErrorMsg)
                    if (Looper.getMainLooper().isCurrentThread) errorData.setValue(text) else errorData.postValue(text)
                    codeErrorData.postValue(true)
                    // resetTimer makes resetCodeState zero the countdown and put the method list
                    // or the server message back on screen, so the user can pick another way.
                    if (check.resetTimer) {
                        resetCodeState()
                    }
                    return
                }

                loginAnalytics.tracker.track(
                    AnalyticsEvent(
                        "sCodeCheckSuccess",
                        mapOf(
                            "phone" to (request.phone ?: ""),
                            "promocode" to (loginAnalytics.promocode ?: ""),
                            "method" to method.name.lowercase(Locale.ROOT)
                        ),
                        true
                    )
                )
                codeErrorData.postValue(false)
                // The login itself goes through helloSender with the same request. Its mapped
                // result then decides navigation or error display in onAuthResult.
                onAuthResult(AuthResultMapper.fromHello(helloSender.sendUser(request, "manual")))
            }
            ResourceLoading -> Unit
        }
    }

    /**
     * Confirms login after the user has placed the outgoing call. It acts only when the selected
     * method is an OutgoingCall entry in methods and the current call state allows confirming. The
     * gateway is asked about methodInfo's auth key: when it reports unavailable, the description
     * is swapped for the unavailable text. Otherwise the user is sent with tag "manual" and the
     * result goes to onAuthResult.
     */
    suspend fun checkOutgoingCall() {
        val item = methods.firstOrNull { it.type == selectedMethod }
        if (item == null || item.type != AuthMethodType.OutgoingCall) return

        // A missing call state or a false flag returns before any loading is shown, so repeated
        // calls cost nothing until requestAuthKey and showMethodState have built the call state.
        val available = outgoingCallData.current()?.canConfirmViaCall
        if (available == null || !available) return

        val busy = LoadingState(true, strings.getString(R.string.auth_button))
        if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(busy) else loadingData.postValue(busy)

        val gatewayResult = remoteGateway.checkAvailability(methodInfo?.authKey ?: "")
        if (!gatewayResult.available) {
            val phone = item.phone?.number ?: ""
            val cityId = savedRequest?.city?.id
            val loaded = credentialsStore.loadCredentials()
            loginAnalytics.trackOutgoingCallCheck(phone, cityId, loaded.location?.id, false)

            val idle = LoadingState(false)
            if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(idle) else loadingData.postValue(idle)

            val state = outgoingCallData.current()
            if (state != null) {
                val text = StringExtension.fromHtml(strings.getString(R.string.OutgoingCallUnavailable))
                // canConfirmViaCall stays true here, unlike the failure in requestAuthKey, so a
                // later call passes the guard above and asks the gateway again.
                val updated = state.copy(description = text, canConfirmViaCall = true)
                if (Looper.getMainLooper().isCurrentThread) outgoingCallData.setValue(updated) else outgoingCallData.postValue(updated)
            }
            return
        }

        val phone = item.phone?.number ?: ""
        val cityId = savedRequest?.city?.id
        val loaded = credentialsStore.loadCredentials()
        loginAnalytics.trackOutgoingCallCheck(phone, cityId, loaded.location?.id, true)

        val saved = savedRequest
        val base = if (saved != null) RequestMapper.toHelloRequest(saved) else credentialsStore.loadCredentials()
        val digits = phoneInput.filter { it in '0'..'9' }
        val request = base.copy(phone = digits, authKey = methodInfo?.authKey ?: "")
        onAuthResult(AuthResultMapper.fromHello(helloSender.sendUser(request, "manual")))
    }

    /**
     * Fetches the methods offered for the typed digits. It also sends the mobile cell parameters
     * (an empty map without cellHelper), whether a SIM is active, and the saved request if any. A
     * FailureOutcome, an empty list or a chosen item with a null type all run the same fallback
     * action. A usable list replaces methods, picks a method and passes it to selectMethod.
     */
    suspend fun loadAuthMethods(context: Context) {
        val fallback: Function0<Unit> = FallbackAction(this, 1)
        val digits = phoneInput.filter { it in '0'..'9' }
        val cells = cellHelper?.mobileCellsParamMap() ?: emptyMap()
        val saved = savedRequest

        val outcome = methodsRepository.loadMethods(
            digits,
            cells,
            DeviceState.hasActiveSim(context),
            if (saved != null) RequestMapper.toHelloRequest(saved) else null
        )

        when (outcome) {
            is FailureOutcome -> fallback.invoke()
            is SuccessOutcome -> {
                // Each DTO is mapped one to one, so the order of the server's list decides which
                // method counts as first and which is next for switchToNextMethod.
                val items = (outcome.value as Iterable<AuthCodeTypeDto>).map { AuthMethodMapper.toItem(it) }
                methods.clear()
                methods.addAll(items)
                // Example: items [Sms, OutgoingCall with isDefault true] pick OutgoingCall, and
                // the same list with no default picks Sms. An isDefault of null counts as not
                // default.
                if (items.isNotEmpty()) {
                    // Prefer the method marked as default, otherwise the first one
                    selectedMethod = methods.firstOrNull { it.isDefault == true }?.type
                        ?: methods.firstOrNull()?.type
                    loginAnalytics.selectedMethod = selectedMethod
                    val method = selectedMethod
                    if (method != null) {
                        selectMethod(context, method)
                    } else {
                        fallback.invoke()
                    }
                } else {
                    fallback.invoke()
                }
            }
            ResourceLoading -> Unit
        }
    }

    /**
     * Signs in with cachedAuthKey in place of methodInfo's key. A null or blank key returns before
     * any state changes. Otherwise input is disabled and loading shown before sending the user
     * with tag "cached_auth". The sendUser result is not read here.
     */
    suspend fun authWithCachedKey() {
        val key = cachedAuthKey ?: ""
        if (key.isBlank()) return

        if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(false) else inputEnabledData.postValue(false)
        val busy = LoadingState(true)
        if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(busy) else loadingData.postValue(busy)

        val saved = savedRequest
        val base = if (saved != null) RequestMapper.toHelloRequest(saved) else credentialsStore.loadCredentials()
        val digits = phoneInput.filter { it in '0'..'9' }
        val request = base.copy(phone = digits, authKey = key)
        helloSender.sendUser(request, "cached_auth")
    }

    /** Returns true if a method after the selected one exists and was selected. */
    fun switchToNextMethod(): Boolean {
        val index = methods.indexOfLast { it.type == selectedMethod }
        val next = methods.getOrNull(index + 1)?.type ?: return false

        selectedMethod = next
        loginAnalytics.selectedMethod = selectedMethod
        return true
    }

    /**
     * Aligns selectedMethod with the method type the server put in methodInfo. It does nothing
     * when methodInfo or its type is null, or when the selection already maps to that type.
     * Otherwise it takes the first list entry whose API type matches, and keeps the current
     * selection when none does.
     */
    fun selectNextMethod() {
        if (methodInfo?.methodType == null) return

        val current = selectedMethod?.let { AuthMethodMapper.toApiType(it) }
        if (current == methodInfo?.methodType) return

        val match = methods.firstOrNull { item ->
            item.type?.let { AuthMethodMapper.toApiType(it) } == methodInfo?.methodType
        }
        selectedMethod = match?.type ?: selectedMethod
        loginAnalytics.selectedMethod = selectedMethod
    }

    /**
     * Asks the server for an auth key for the selected method, showing loading with the
     * auth_button text meanwhile. The request sends the digits, the API type, the saved request,
     * the client id, the first SIM phone number, whether the entry is default, the device id and
     * callContext. A key stores methodInfo, realigns the selection and builds the method's screen.
     * From there, Firebase starts phone verification, and any other method reports success and
     * emits the dialer event with the entry's phone number.
     */
    suspend fun requestAuthKey(context: Context) {
        val busy = LoadingState(true, strings.getString(R.string.auth_button))
        if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(busy) else loadingData.postValue(busy)

        val item = methods.firstOrNull { it.type == selectedMethod }
        val method = selectedMethod
        if (method == null) {
            loginAnalytics.trackAuthKeyFailure(item?.phone?.number ?: "", methodInfo?.resultCode ?: "", false)
            val idle = LoadingState(false)
            if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(idle) else loadingData.postValue(idle)
            if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(false) else inputEnabledData.postValue(false)
            // The toast is skipped while offline, so only the loading and input changes show in
            // that case.
            if (connectivity.isConnected()) {
                val text = strings.getString(R.string.ProgramErrorMsg)
                if (Looper.getMainLooper().isCurrentThread) toastEventData.setValue(text) else toastEventData.postValue(text)
            }
            return
        }

        val digits = phoneInput.filter { it in '0'..'9' }
        val saved = savedRequest
        val savedHello = if (saved != null) RequestMapper.toHelloRequest(saved) else null
        // The client id is read only after refresh, in the same order verifyWithFirebase uses for
        // the locale.
        preferences.refresh()
        val clientId = preferences.config.clientId
        val apiType = AuthMethodMapper.toApiType(method)
        val simPhone = SimPhoneReader(context).phoneNumbers().firstOrNull()
        val isDefault = item?.isDefault ?: false

        val outcome = authKeyRepository.requestAuthKey(
            digits,
            apiType,
            savedHello,
            clientId,
            simPhone,
            isDefault,
            sessionInfo.deviceId(),
            callContext
        )
        // Anything but a SuccessOutcome, including ResourceLoading, becomes null and goes to the
        // failure branch below.
        val response = (if (outcome is SuccessOutcome) outcome.value else null) as AuthKeyResponse?

        val authKey = response?.authKey
        if (response == null || authKey == null || authKey.isBlank()) {
            val hasKey = !response?.authKey.isNullOrBlank()
            loginAnalytics.trackAuthKeyFailure(item?.phone?.number ?: "", response?.resultCode ?: "", hasKey)
            val idle = LoadingState(false)
            if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(idle) else loadingData.postValue(idle)
            val state = outgoingCallData.current()
            if (state != null) {
                val text = StringExtension.fromHtml(strings.getString(R.string.OutgoingCallUnavailable))
                // canConfirmViaCall turns false here, so checkOutgoingCall returns early until
                // showMethodState builds a new call state.
                val updated = state.copy(description = text, canConfirmViaCall = false)
                if (Looper.getMainLooper().isCurrentThread) outgoingCallData.setValue(updated) else outgoingCallData.postValue(updated)
            }
            return
        }

        methodInfo = AuthExtensions.toDescriptor(response)
        selectNextMethod()
        // The method captured before selectNextMethod is passed here, so the screen follows the
        // type that was requested even when selectNextMethod changed selectedMethod.
        showMethodState(method)

        if (method == AuthMethodType.Firebase) {
            verifyWithFirebase(context)
            return
        }

        val analyticsHolder = loginAnalytics
        // The blank-key case returned above, so hasAuthKey is reported as "1" here.
        val hasKey = !response.authKey.isNullOrBlank()
        val resultCode = response.resultCode ?: ""
        val authPhone = item?.phone?.number ?: ""
        val cityId = savedRequest?.city?.id
        val loaded = credentialsStore.loadCredentials()
        val cachedCityId = loaded.location?.id

        analyticsHolder.tracker.track(
            AnalyticsEvent(
                "sOutgoingCallGetAuthKeySuccessed",
                mapOf(
                    "phone" to (analyticsHolder.phone ?: ""),
                    "city_screen" to (cityId?.toString() ?: ""),
                    "city_cache" to (cachedCityId?.toString() ?: ""),
                    "authPhone" to authPhone,
                    "hasAuthKey" to if (hasKey) "1" else "0",
                    "resultCode" to resultCode
                ),
                true
            )
        )

        val idle = LoadingState(false)
        if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(idle) else loadingData.postValue(idle)
        if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(false) else inputEnabledData.postValue(false)

        val dialerPhone = item?.phone?.number ?: ""
        loginAnalytics.tracker.track(
            AnalyticsEvent(
                "pOutgoingCallGoToDialer",
                mapOf(
                    "phone" to (loginAnalytics.phone ?: ""),
                    "authPhone" to dialerPhone
                ),
                true
            )
        )

        val number = item?.phone?.number ?: ""
        if (Looper.getMainLooper().isCurrentThread) dialerEventData.setValue(number) else dialerEventData.postValue(number)

        val state = outgoingCallData.current()
        if (state != null) {
            // userOpenedDialer is set back to false right after the dialer event is emitted.
            val updated = state.copy(userOpenedDialer = false)
            if (Looper.getMainLooper().isCurrentThread) outgoingCallData.setValue(updated) else outgoingCallData.postValue(updated)
        }
    }

    /**
     * Clears the shared VerificationSession fields, so the next verifyWithFirebase sends no resend
     * token. It posts idle loading and then posts exactly one of the main-screen or start-screen
     * events, chosen by scopeValue.isActive(false). All writes here are posts, whatever the
     * thread.
     */
    fun resetState() {
        VerificationSession.resendToken = null
        VerificationSession.verificationId = null
        VerificationSession.smsCode = null
        VerificationSession.credential = null

        loadingData.postValue(LoadingState(false))

        if (scopeValue.isActive(false)) {
            mainScreenEventData.postValue(Unit)
            return
        }
        startScreenEventData.postValue(Unit)
    }

    /**
     * Starts Firebase phone verification for "+" plus the typed digits. It sets Firebase's
     * language from the stored locale and uses the timeout from methodInfo, or 60 seconds without
     * one (a method timeout of 90 gives 90 seconds). The Activity is set only when context is one,
     * and the stored resend token only when present. Results arrive through
     * FirebaseVerificationCallbacks, which also gets the failure action.
     */
    fun verifyWithFirebase(context: Context) {
        val auth = FirebaseAuth.getInstance()
        preferences.refresh()
        val languageCode = preferences.locale
        auth.setLanguageCode(languageCode)

        val onFailure = ActionFunction(this, 5)
        val verifyAuth = FirebaseAuth.getInstance()
        val phone = formatPhoneNumber()
        val timeout = methodInfo?.timeoutSeconds()?.toLong() ?: TIMEOUT_DEFAULT
        val activity = context as? Activity
        val resendToken = VerificationSession.resendToken
        val callbacks = FirebaseVerificationCallbacks(phone, this, context, onFailure)

        val options = PhoneAuthOptions.newBuilder(verifyAuth)
            .setPhoneNumber(phone)
            .setTimeout(timeout, TimeUnit.SECONDS)
            .setCallbacks(callbacks)
            .apply { if (activity != null) setActivity(activity) }
            .apply { if (resendToken != null) setForceResendingToken(resendToken) }
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    /**
     * The match uses is-checks, so subclasses of these three Firebase exceptions get the same
     * text. null and every other throwable get the generic program error.
     */
    fun mapErrorMessage(t: Throwable?): String = when (t) {
        is FirebaseApiNotAvailableException -> strings.getString(R.string.ApiNotAvailableError)
        is FirebaseNetworkException -> strings.getString(R.string.NetworkProblemsError)
        is FirebaseTooManyRequestsException -> strings.getString(R.string.TooManyRequestsError)
        else -> strings.getString(R.string.ProgramErrorMsg)
    }

    /**
     * The digits are prefixed as they are, with no country code added. "8 (912) 345-67-89" becomes
     * "+89123456789".
     */
    fun formatPhoneNumber() = "+" + phoneInput.filter { it in '0'..'9' }

    /**
     * Saves the result to authStore before anything else. A success records "sLoginReady" and then
     * goes to registration, to the pending action on IO, or to ProceedAfterLoginTask, in that
     * order of precedence. A failure first consumes a cached key. Otherwise it stops loading and
     * picks a screen by result code: -4 and -2 allow a retry, 0 shows a generic error, and any
     * other code ends with the server message shown and input disabled.
     */
    fun onAuthResult(result: AuthResult) {
        if (closed) return
        authStore.save(result)

        if (result.success) {
            val method = selectedMethod
            loginAnalytics.tracker.track(
                AnalyticsEvent(
                    "sLoginReady",
                    mapOf(
                        "phone" to (loginAnalytics.phone ?: ""),
                        "promocode" to (loginAnalytics.promocode ?: ""),
                        "method" to AuthMethodMapper.methodName(method)
                    ),
                    true
                )
            )

            if (result.details.needsRegistration) {
                registrationEventData.setValue(Unit)
                return
            }

            val pending = pendingAction?.takeUnless { it.isBlank() }
            if (pending != null) {
                CoroutineLauncher.launch(
                    viewModelScope,
                    Dispatchers.IO + LaunchErrorHandler(this, 1),
                    null,
                    PendingActionTask(this, pending, null, 2),
                    2
                )
                return
            }

            CoroutineLauncher.launch(viewModelScope, null, null, ProceedAfterLoginTask(this, null, 18), 3)
            return
        }

        // A failed cached-key login only clears the key and signals the reset. Analytics, loading
        // and error state are left to whoever handles that event.
        if (!cachedAuthKey.isNullOrEmpty()) {
            cachedAuthKey = ""
            cachedAuthResetEventData.postValue(Unit)
            return
        }

        loginAnalytics.trackAuthResult(result)

        val idle = LoadingState(false)
        if (Looper.getMainLooper().isCurrentThread) loadingData.setValue(idle) else loadingData.postValue(idle)

        val rc = result.code
        // For -4 and -2 the user can retry: input is re-enabled and the result's message (or the
        // generic error) is shown as a code error. What follows depends on methodInfo from the
        // last auth-key request, not on this result.
        if (rc == -4 || rc == -2) {
            if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(true) else inputEnabledData.postValue(true)

            val errorText = result.message?.takeUnless { it.isBlank() } ?: strings.getString(R.string.error)
            if (Looper.getMainLooper().isCurrentThread) errorData.setValue(errorText) else errorData.postValue(errorText)

            codeErrorData.postValue(true)

            // Result code "-2" keeps the server message visible without alternative methods
            if (methodInfo?.resultCode == "-2") {
                val text = StringExtension.fromHtml(methodInfo?.message ?: "")
                if (Looper.getMainLooper().isCurrentThread) messageData.setValue(text) else messageData.postValue(text)
                if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
                val visible = methodInfo?.messageOnly ?: false
                if (Looper.getMainLooper().isCurrentThread) messageVisibleData.setValue(visible) else messageVisibleData.postValue(visible)
                return
            }

            if (methodInfo?.messageOnly == true) {
                val text = StringExtension.fromHtml(methodInfo?.message ?: "")
                if (Looper.getMainLooper().isCurrentThread) messageData.setValue(text) else messageData.postValue(text)
                if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
                if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(false) else inputEnabledData.postValue(false)
                if (Looper.getMainLooper().isCurrentThread) messageVisibleData.setValue(true) else messageVisibleData.postValue(true)
                return
            }

            if (Looper.getMainLooper().isCurrentThread) messageVisibleData.setValue(false) else messageVisibleData.postValue(false)

            // A timeout of 0, or no methodInfo, shows the method list at once. Example: a timeout
            // of 30 hides the list and sets the timer to 30.
            val time = methodInfo?.timeoutSeconds() ?: 0
            if (time == 0) {
                val list = methods
                if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(list) else methodsListData.postValue(list)
                return
            }
            if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
            if (Looper.getMainLooper().isCurrentThread) timerData.setValue(time) else timerData.postValue(time)
            return
        }

        // Code 0 re-enables input and shows the generic error. The message, list and timer keep
        // their current values.
        if (rc == 0) {
            if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(true) else inputEnabledData.postValue(true)

            val errorText = strings.getString(R.string.error)
            if (Looper.getMainLooper().isCurrentThread) errorData.setValue(errorText) else errorData.postValue(errorText)

            codeErrorData.postValue(true)
            return
        }

        // Any other code is terminal for this screen. The error and the code flag are cleared, the
        // timer is zeroed, and the result message is shown as HTML, with the method list hidden
        // and input disabled.
        if (Looper.getMainLooper().isCurrentThread) errorData.setValue(null) else errorData.postValue(null)
        codeErrorData.postValue(false)

        if (Looper.getMainLooper().isCurrentThread) timerData.setValue(0) else timerData.postValue(0)

        val text = StringExtension.fromHtml(result.message)
        if (Looper.getMainLooper().isCurrentThread) messageData.setValue(text) else messageData.postValue(text)

        if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
        if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(false) else inputEnabledData.postValue(false)
        if (Looper.getMainLooper().isCurrentThread) messageVisibleData.setValue(true) else messageVisibleData.postValue(true)
    }

    /**
     * Called after a rejected code that asks for a timer reset. The countdown is zeroed. With
     * messageOnly, only the server message is shown and input is disabled. Otherwise the message
     * text is set but hidden and the full method list returns.
     */
    fun resetCodeState() {
        if (Looper.getMainLooper().isCurrentThread) timerData.setValue(0) else timerData.postValue(0)

        val messageOnly = methodInfo?.messageOnly == true
        val info = methodInfo
        val text = StringExtension.fromHtml(info?.message ?: "")

        if (messageOnly) {
            if (Looper.getMainLooper().isCurrentThread) messageData.setValue(text) else messageData.postValue(text)
            if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
            if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(false) else inputEnabledData.postValue(false)
            if (Looper.getMainLooper().isCurrentThread) messageVisibleData.setValue(true) else messageVisibleData.postValue(true)
            return
        }

        if (Looper.getMainLooper().isCurrentThread) messageData.setValue(text) else messageData.postValue(text)
        if (Looper.getMainLooper().isCurrentThread) messageVisibleData.setValue(false) else messageVisibleData.postValue(false)
        val list = methods
        if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(list) else methodsListData.postValue(list)
    }

    /**
     * Reads the first stored value from authStore. The answer is true only when it maps to a
     * non-empty redirect URL, so a missing value and an empty URL both give false.
     */
    suspend fun hasSavedAuth(): Boolean {
        val saved: SavedAuth? = AuthExtensions.firstValue(authStore.source())
        val url = saved?.let { AuthResultMapper.toAuthResult(it) }?.redirectUrl
        return !url.isNullOrEmpty()
    }

    /**
     * Opens the stored redirect URL, which may be null when nothing is stored. Any error from
     * Links.open becomes the generic toast, and nothing else changes.
     */
    suspend fun openSavedRedirect(context: Context) {
        val saved: SavedAuth? = AuthExtensions.firstValue(authStore.source())
        val url = saved?.let { AuthResultMapper.toAuthResult(it) }?.redirectUrl
        if (Results.errorOf(Links.open(context, url)) != null) {
            val text = strings.getString(R.string.ProgramErrorMsg)
            if (Looper.getMainLooper().isCurrentThread) toastEventData.setValue(text) else toastEventData.postValue(text)
        }
    }

    /**
     * The previous selection is captured before being overwritten, so SwitchMethodTask receives
     * both the old and new method along with the context. A null method runs no task: input is
     * disabled, and the generic toast shows only when connected.
     */
    fun selectMethod(context: Context, method: AuthMethodType?) {
        val previous = selectedMethod
        selectedMethod = method
        if (method != null) {
            CoroutineLauncher.launch(
                viewModelScope,
                Dispatchers.IO + LaunchErrorHandler(this, 2),
                null,
                SwitchMethodTask(this, method, previous, context, null, 1),
                2
            )
            return
        }

        if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(false) else inputEnabledData.postValue(false)
        if (connectivity.isConnected()) {
            val text = strings.getString(R.string.ProgramErrorMsg)
            if (Looper.getMainLooper().isCurrentThread) toastEventData.setValue(text) else toastEventData.postValue(text)
        }
    }

    /**
     * Builds the screen for one method type. Firebase uses the server code length and message,
     * with the method list or a countdown. MobileId hides the code field, shows its hint, and when
     * there is no timeout also pops the method picker. OutgoingCall clears the code UI and builds
     * the call state. Every other type behaves like Firebase, plus the "-2" and messageOnly cases
     * from onAuthResult.
     */
    fun showMethodState(method: AuthMethodType?) {
        when (method) {
            AuthMethodType.Firebase -> {
                // The call state is emptied for non-call methods, so a later checkOutgoingCall
                // finds no confirmable call and returns.
                val empty = Failure2("", "", "", emptyList(), false, false, false)
                if (Looper.getMainLooper().isCurrentThread) outgoingCallData.setValue(empty) else outgoingCallData.postValue(empty)

                val length = methodInfo?.codeLength ?: 0
                if (Looper.getMainLooper().isCurrentThread) codeLengthData.setValue(length) else codeLengthData.postValue(length)

                val text = StringExtension.fromHtml(methodInfo?.message ?: "")
                if (Looper.getMainLooper().isCurrentThread) messageData.setValue(text) else messageData.postValue(text)

                if (Looper.getMainLooper().isCurrentThread) hintData.setValue("") else hintData.postValue("")

                val time = methodInfo?.timeoutSeconds() ?: 0
                if (time > 0) {
                    if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
                    if (Looper.getMainLooper().isCurrentThread) timerData.setValue(time) else timerData.postValue(time)
                    return
                }
                if (Looper.getMainLooper().isCurrentThread) timerData.setValue(0) else timerData.postValue(0)
                val list = methods
                if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(list) else methodsListData.postValue(list)
            }
            AuthMethodType.MobileId -> {
                val empty = Failure2("", "", "", emptyList(), false, false, false)
                if (Looper.getMainLooper().isCurrentThread) outgoingCallData.setValue(empty) else outgoingCallData.postValue(empty)

                if (Looper.getMainLooper().isCurrentThread) codeLengthData.setValue(0) else codeLengthData.postValue(0)

                val text = StringExtension.fromHtml(methodInfo?.message ?: "")
                if (Looper.getMainLooper().isCurrentThread) messageData.setValue(text) else messageData.postValue(text)

                val hintText = strings.getString(R.string.MobileIdLoginHint)
                if (Looper.getMainLooper().isCurrentThread) hintData.setValue(hintText) else hintData.postValue(hintText)

                val time = methodInfo?.timeoutSeconds() ?: 0
                if (time > 0) {
                    if (Looper.getMainLooper().isCurrentThread) timerData.setValue(time) else timerData.postValue(time)
                    if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
                    return
                }
                if (Looper.getMainLooper().isCurrentThread) timerData.setValue(0) else timerData.postValue(0)
                val list = methods
                if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(list) else methodsListData.postValue(list)
                val pickerList = methods
                if (Looper.getMainLooper().isCurrentThread) methodPickerEventData.setValue(pickerList) else methodPickerEventData.postValue(pickerList)
            }
            AuthMethodType.OutgoingCall -> {
                if (Looper.getMainLooper().isCurrentThread) codeLengthData.setValue(0) else codeLengthData.postValue(0)

                val text = StringExtension.fromHtml("")
                if (Looper.getMainLooper().isCurrentThread) messageData.setValue(text) else messageData.postValue(text)

                if (Looper.getMainLooper().isCurrentThread) hintData.setValue("") else hintData.postValue("")
                if (Looper.getMainLooper().isCurrentThread) timerData.setValue(0) else timerData.postValue(0)
                if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())

                // The displayed number is formatted from the raw typed text with the current
                // locale, while authPhone is the number the user is asked to dial.
                val formattedPhone = phoneFormatter.format(phoneInput, LocaleProvider.current())
                val item = methods.firstOrNull { it.type == method }
                val authPhone = item?.phone?.number ?: ""
                val description = StringExtension.fromHtml(strings.getString(R.string.OutgoingCallDescription))
                val state = Failure2(formattedPhone, authPhone, description, methods, true, false, false)
                if (Looper.getMainLooper().isCurrentThread) outgoingCallData.setValue(state) else outgoingCallData.postValue(state)
            }
            else -> {
                val empty = Failure2("", "", "", emptyList(), false, false, false)
                if (Looper.getMainLooper().isCurrentThread) outgoingCallData.setValue(empty) else outgoingCallData.postValue(empty)

                val length = methodInfo?.codeLength ?: 0
                if (Looper.getMainLooper().isCurrentThread) codeLengthData.setValue(length) else codeLengthData.postValue(length)

                val text = StringExtension.fromHtml(methodInfo?.message ?: "")
                if (Looper.getMainLooper().isCurrentThread) messageData.setValue(text) else messageData.postValue(text)

                if (Looper.getMainLooper().isCurrentThread) hintData.setValue("") else hintData.postValue("")

                if (methodInfo?.resultCode == "-2") {
                    if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
                    val visible = methodInfo?.messageOnly ?: false
                    if (Looper.getMainLooper().isCurrentThread) messageVisibleData.setValue(visible) else messageVisibleData.postValue(visible)
                    return
                }

                if (methodInfo?.messageOnly == true) {
                    if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
                    if (Looper.getMainLooper().isCurrentThread) inputEnabledData.setValue(false) else inputEnabledData.postValue(false)
                    if (Looper.getMainLooper().isCurrentThread) messageVisibleData.setValue(true) else messageVisibleData.postValue(true)
                    return
                }

                if (Looper.getMainLooper().isCurrentThread) methodsListData.setValue(emptyList()) else methodsListData.postValue(emptyList())
                if (Looper.getMainLooper().isCurrentThread) messageVisibleData.setValue(false) else messageVisibleData.postValue(false)

                val time = methodInfo?.timeoutSeconds() ?: 0
                // A missing methodInfo yields 0 and so sets the timer to 0. Only a negative
                // timeout leaves the timer untouched.
                if (time >= 0) {
                    if (Looper.getMainLooper().isCurrentThread) timerData.setValue(time) else timerData.postValue(time)
                }
            }
        }
    }

    /**
     * Both strings must be non-blank. Then MobileIdCheckTask is launched with a retry interval
     * read from remoteConfig under MOBILE_ID_CHECK_RETRY_INTERVAL_SECONDS, and the fallback action
     * is handed to it. If either string is blank, the fallback runs at once on the caller's
     * thread.
     */
    fun scheduleRetryCheck(str1: String, str2: String) {
        val fallback: Function0<Unit> = FallbackAction(this, 0)
        if (!str1.isBlank() && !str2.isBlank()) {
            val interval = remoteConfig.getInt(3, REMOTE_CONFIG_CHECK_RETRY_INTERVAL)
            CoroutineLauncher.launch(viewModelScope, null, null, MobileIdCheckTask(interval, this, str1, str2, fallback, null), 3)
            return
        }
        fallback.invoke()
    }

    /** Set when the rider asks for another way to get the code (TaggedHolder 25, the code screen's button). */
    @JvmField
    var choosingAnotherWay = false

    fun setChoosingAnotherWay(value: Boolean) {
        choosingAnotherWay = value
    }

    /**
     * Every return to the screen (from the dialer or the SMS app) launches OwnerEventTask.
     */
    override fun onResume(owner: LifecycleOwner) {
        // The task runs in viewModelScope, so it is cancelled when the view model is cleared.
        // Several quick resumes each launch their own task.
        CoroutineLauncher.launch(viewModelScope, null, null, OwnerEventTask(this, null, 1), 3)
    }

    private companion object {
        /**
         * Seconds used by verifyWithFirebase when methodInfo gives no timeout.
         */
        const val TIMEOUT_DEFAULT: Long = 60
        const val REMOTE_CONFIG_CHECK_RETRY_INTERVAL = "MOBILE_ID_CHECK_RETRY_INTERVAL_SECONDS"
    }

    // written from LoginCodeFragment's use.
    /** The Firebase verification of this phone is already under way (LoginCodeFragment sets it for a matching cached verification). */
    val loadingFlow = MutableValue<Boolean>()
}
