package unnamed

import unnamed.TaskFunction
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import unnamed.MutableValue as MutableLiveValue
import kotlinx.coroutines.flow.MutableStateFlow

import java.security.MessageDigest
import java.util.Base64
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.map
import androidx.lifecycle.asFlow

/**
 * Holds a four-digit PIN flow: create, modify or check. Digits land in confirmBuffer, and
 * pinBuffer keeps the first entry for comparison.
 */
class PinCodeViewModel(
    val scope: kotlinx.coroutines.CoroutineScope,
    val settings: FirebaseRemoteConfig,
    val userRepository: CredentialsStore,
    val helloSender: HelloSender,
    val ticketRepository: TicketRepository,
    val remoteDataSource: RemoteDataSource,
    val apiClient: ApiClient2,
    val fallbackSource: RemoteDataSource,
    val featureConfig: BiometricSupport,
    val resourceProvider: ResourceProvider,
    val analytics: DialogAnalytics,
) : BaseCoroutine() {

    /**
     * Count of digits held in confirmBuffer, 0..4; the masked PIN shows this many "x" characters.
     */
    var pinIndex = 0
    /**
     * Wrong checks since the last lockPin or determineInitialState; the third one triggers
     * lockPin(true).
     */
    var failedAttempts = 0
    val lazyDependency = lazy(TaskFunction(this, 9))
    val loadingValue = MutableLiveValue<Boolean>()
    val loading = loadingValue
    val stateFlow = MutableStateFlow(PinState.NONE)
    val state = stateFlow.asLiveData()
    val screenBehaviorFlow = MutableStateFlow(ScreenBehavior.STAY_ON_SCREEN)
    val screenBehavior = screenBehaviorFlow.asLiveData()
    val modeLiveData = EventSubject<PinResult>(0)
    val pinResult = modeLiveData
    val stateTitle = LiveValueTransforms.map(state, PinStateMapper(this, 0))
    val stateSubtitle = LiveValueTransforms.map(state, PinStateMapper(this, 1))
    val pinLength = MutableLiveValue<Any?>()
    val maskedPin = pinLength
    val resultError = EventSubject<Boolean>(0)
    val error = resultError
    val completedSignal = EventSubject<Unit>(0)
    val completed = completedSignal
    val extraEvent = EventSubject<Any?>(0)
    val extra = extraEvent
    val stateExtra = LiveValueTransforms.map(state, PinStateMapper(this, 2))
    /** The hosts' side: the biometric sign-in closes on closeEvent and shows accountName; secure-login settings hear of a PIN change or reset. */
    val closeEvent = EventSubject<Unit>(0)
    val accountName = MutableLiveValue<String>()
    val onChangePinCode = EventSubject<Pair<Boolean, Boolean>>(0)
    val onResetPinCode = EventSubject<Unit>(0)
    var pinBuffer = ByteArray(4)
    var confirmBuffer = ByteArray(4)

    /**
     * The PIN screen's side (BiometricPinFragment, through BiometricPinHandler's kinds): a state the
     * screen's arguments force (filled once), the wrong-PIN highlight, the title line (0: the
     * step's title, stateTitle), the masked digits (5), the skip button (6: only while a first PIN is set up),
     * the step (7, and ScreenStateObserver's), the limit of wrong PINs (8: true after the third) and
     * what the back press does (9).
     */
    val pinInputState = MutableStateFlow<PinState?>(null)
    val codeErrorHighlight = error
    val restartLoginEvent = stateTitle
    val attempts = maskedPin
    val skipButtonVisible = state.map { it == PinState.CREATE || it == PinState.CREATE_REPEAT }
    val screenState = state
    val pinLockout = state
    val pinValidationResult = EventSubject<Boolean>(0)
    val inputState = screenBehavior
    val setupResult = modeLiveData
    /** The rider's stored settings (the PIN hash, skip_pin), as CredentialsStore reads them. */
    fun preferences() = (userRepository.lazyPreferences.value as CredentialsPreferences).preferences()
    /** Marks the PIN setup as skipped (the skip button). */
    fun skipPin() = preferences().put(PreferenceKey("skip_pin"), true)
    /** SyncPrefsContinuation's side: the biometric sign-in switch is stored through the API client. */
    val biometrics get() = apiClient

    /**
     * The initial state is set before the coroutine starts, so it always sees a defined PinState.
     */
    init {
        determineInitialState()
        accountName.setValue(userRepository.getCredentials().phone)
        CoroutineLauncher.launch(this, null, null, SuspendCaseContinuation(this, null, 6), 3)
        launch { pinInputState.filterNotNull().collect { stateFlow.set(it) } }
    }

    /** Clears the stored PIN hash; the settings screen closes on onResetPinCode. */
    fun secureLoginDeleteWasClicked() {
        preferences().put(PreferenceKey("pin"), "")
        onResetPinCode.setValue(Unit)
    }

    /** The disable dialog's answer (SecureLoginSettingsAction 4): the stored PIN is cleared. */
    fun setDeviceWithIndex(device: Any?) = secureLoginDeleteWasClicked()

    /** Starts entering a new PIN: a change when one is stored, else a first one. */
    fun secureLoginChangePinWasClicked() {
        stateFlow.set(if (userRepository.getCredentials().pin.isBlank()) PinState.CREATE else PinState.MODIFY)
    }

    fun lockPin(clearError: Boolean) {
        pinValidationResult.setValue(clearError)
        loadingValue.setValue(true)
        fallbackSource.reset()
        launch { SyncPrefsContinuation(this@PinCodeViewModel, clearError).runInBackground() }
    }

    /**
     * Drops both entries and steps a repeat state back to its first-entry state, so the user
     * starts the PIN over.
     */
    fun resetPinState() {
        pinBuffer = ByteArray(4)
        confirmBuffer = ByteArray(4)
        pinIndex = 0
        resultError.setValue(false)
        if (stateFlow.value == PinState.CREATE_REPEAT) {
            stateFlow.set(PinState.CREATE)
            return
        }
        if (stateFlow.value == PinState.MODIFY_REPEAT) {
            stateFlow.set(PinState.MODIFY)
        }
    }

    /**
     * No stored hash means the user must create a PIN. Biometrics are offered only when enabled
     * and canAuthenticate(15) returns 0.
     */
    fun determineInitialState() {
        val user = userRepository.getCredentials()
        failedAttempts = 0

        val newState = when {
            user.pin.isBlank() -> PinState.CREATE
            !user.useBiometrics -> PinState.CHECK
            featureConfig.manager.value.canAuthenticate(15) == 0 -> PinState.CHECK_WITH_BIOMETRICS
            else -> PinState.CHECK
        }
        stateFlow.set(newState)
    }

    fun onDigitEntered(digit: Byte) {
        val pin = pinLength

        val indexBefore = pinIndex

        // 127 removes the last entered digit
        if (digit == 127.toByte()) {
            if (indexBefore > 0) confirmBuffer[indexBefore - 1] = 0
            val updatedIndex = indexBefore - 1
            pinIndex = updatedIndex

            pinIndex = if (updatedIndex >= 0) updatedIndex else 0

            indexBefore.let {
                // For example, three digits held gives "xxx"; none gives "".
                val maskedLength = if (pinIndex > 0) "x".repeat(pinIndex) else ""
                pin.setValue(maskedLength)
            }

        } else {

            // When four digits are already held, a new digit is not stored and the same four are
            // evaluated again.
            if (pinIndex < 4) {

                // The start event fires only for the first digit of an entry.
                if (pinIndex == 0) {
                    analytics.tracker.track(AnalyticsEvent(6, "sPinCodeStart", null))
                }
                confirmBuffer[pinIndex] = digit
                val updatedIndex = indexBefore + 1
                pinIndex = updatedIndex

                indexBefore.let {
                    val maskedLength = if (pinIndex > 0) "x".repeat(pinIndex) else ""
                    pin.setValue(maskedLength)
                }

                if (pinIndex < 4) return

            }

            analytics.tracker.track(AnalyticsEvent(6, "sPinCodeEntered", null))
            val currentState = stateFlow.value
            when (currentState) {

                PinState.CREATE -> {
                    // The first entry moves to pinBuffer and confirmBuffer gets a new array, so
                    // the repeat entry cannot overwrite it.
                    pinBuffer = confirmBuffer
                    confirmBuffer = ByteArray(4)
                    pinIndex = 0
                    stateFlow.set(PinState.CREATE_REPEAT)
                }

                PinState.CREATE_REPEAT, PinState.MODIFY_REPEAT -> {
                    if (pinBuffer.contentEquals(confirmBuffer)) {
                        // Only the SHA-256 of the four raw digit bytes, encoded, is persisted,
                        // never the digits.
                        val digest = MessageDigest.getInstance("SHA-256").digest(pinBuffer)
                        val hashedValue = Base64.getEncoder().encodeToString(digest)
                        preferences().put(PreferenceKey("pin"), hashedValue)
                        remoteDataSource.set(false)
                        pinBuffer = ByteArray(4)
                        confirmBuffer = ByteArray(4)
                        pinIndex = 0
                        // This runs after the buffers are cleared. In the create flow, a
                        // canAuthenticate result of 0 or 11 sends completed instead of a
                        // PinResult.
                        if (stateFlow.value != PinState.MODIFY_REPEAT) {
                            val biometricSetting = featureConfig.manager.value.canAuthenticate(15)
                            if (biometricSetting == 0 || biometricSetting == 11) {
                                completedSignal.setValue(Unit)
                                return
                            }
                        }
                        val result = if (stateFlow.value == PinState.CREATE_REPEAT)
                            PinResult.CREATED
                        else PinResult.MODIFIED

                        modeLiveData.setValue(result)
                        onChangePinCode.setValue(Pair(result == PinResult.MODIFIED, true))
                    } else {
                        resultError.setValue(true)
                    }
                }

                PinState.MODIFY -> {
                    pinBuffer = confirmBuffer
                    confirmBuffer = ByteArray(4)
                    pinIndex = 0
                    stateFlow.set(PinState.MODIFY_REPEAT)
                }

                PinState.CHECK, PinState.CHECK_WITH_BIOMETRICS -> {

                    val storedPinHash = userRepository.getCredentials().pin

                    val digest = MessageDigest.getInstance("SHA-256").digest(confirmBuffer)
                    val enteredPinHash = Base64.getEncoder().encodeToString(digest)
                    if (storedPinHash == enteredPinHash) {
                        pinBuffer = ByteArray(4)
                        confirmBuffer = ByteArray(4)
                        pinIndex = 0
                        modeLiveData.setValue(PinResult.CHECKED)
                        closeEvent.setValue(Unit)
                    } else {
                        resultError.setValue(true)
                        // The wrong entry is dropped, so the next digits make a new one.
                        confirmBuffer = ByteArray(4)
                        pinIndex = 0
                        failedAttempts += 1
                        // The counter resets before locking, so each lock needs three fresh
                        // failures.
                        if (failedAttempts >= 3) {
                            failedAttempts = 0
                            lockPin(true)
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    // the enroll screen's skip (ClickHandler 6) withdraws the offer and posts the outcome.
    /** Whether biometric enrollment is still offered to the rider. */
    val enrollOffered = java.util.concurrent.atomic.AtomicBoolean(true)

    /** The enrollment's outcome (CoroutineHelper.ENROLL_SKIPPED when the rider puts it off). */
    val enrollResult = EventSubject<Any?>()

    // what BiometricEnrollAction 2/3 (the enrolment prompt's answer) writes.
    /** The enrolment prompt's answer: true when the rider's biometric was confirmed. */
    val authResult = androidx.lifecycle.MutableLiveData<Boolean>()

    /** The screen's analytics (BiometricEnrollAction's name for [analytics]). */
    val analyticsManager: DialogAnalytics get() = analytics

    /** Set to CHECKED once a biometric was confirmed on this device. */
    val biometryStatus = FlowLiveData<BiometryStatus>()

    // the PIN screen's biometric sign-in (BiometricResultCallback 0).
    /** A confirmed biometric counts as the right PIN: the entry is cleared and the check passes. */
    fun onBiometricsChecked() {
        pinBuffer = ByteArray(4)
        confirmBuffer = ByteArray(4)
        pinIndex = 0
        modeLiveData.setValue(PinResult.CHECKED)
        closeEvent.setValue(Unit)
    }

    // inferred: the lock after too many wrong PINs (SyncPrefsContinuation): the
    // screen shows its progress while the rider is signed out.
    val lockState = PinLock(loadingValue)

    // SuspendCaseContinuation 6, inferred: the lock state lockPin sets, as a flow.
    val lockedFlow get() = loadingValue.asFlow()
}
