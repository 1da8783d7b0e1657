package unnamed

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * State of the sign-in screen (LoginActivity), which observes each event: the first step to show,
 * the steps and results the sign-in screens hand back, and the session token the phone step got.
 */
class LoginViewModel : BaseCoroutine() {
    /** Show the first step (the phone number). */
    val startEvent = EventSubject<Unit>(1)

    /** Show this step in place of the current one. */
    val screenEvent = EventSubject<Fragment>(0)

    /** Signed in; a PIN for later sign-ins is to be set. */
    val pinCodeEvent = EventSubject<Unit>(0)

    /** Signed in: the screen to go on to, or null to go back to the one that opened sign-in. */
    val resultEvent = EventSubject<Intent?>(0)

    /** A message for a step that failed. */
    val errorEvent = EventSubject<String>(0)

    /** Screens the sign-in opens on top of itself. */
    val events = MutableSharedFlow<Intent>(extraBufferCapacity = 1)

    @Volatile var sessionToken: String? = null

    /** The phone number and promo code typed on the phone step, kept while the country is chosen. */
    @Volatile var phone: String? = null
    @Volatile var enteredText: String? = null

    /** Whether the code step, once signed in, sends the rider on to another screen (extraRedirectToActivity). */
    @Volatile var flags = false

    /** Starts sign-in over from its first step. */
    fun load() {
        if (Looper.getMainLooper().isCurrentThread) startEvent.setValue(Unit) else startEvent.postValue(Unit)
    }

    /** Sign-in starts once per screen, whichever intent opened it. */
    fun handleIntent(intent: Intent?) {
        if (startEvent.value == null) load()
    }

    // What continueAfterLogin reads. The identity confirmation a sign-in
    // step reports (none yet sets it), and the watcher of the session this sign-in got.
    @Volatile var identityRequirements: IdentityRequirements? = null

    fun isIdentityCheckNeeded(): Boolean = identityRequirements != null

    suspend fun loadIdentityStatus(): IdentityRequirements? = identityRequirements

    val sessionWatcher = SessionWatcher(WatcherScope(coroutineContext), lazy { SessionSource(this) })

    // A sign-in step's answer (BackgroundWorkCoroutine 1): it goes on to the next screen unless a screen below waits for
    // the result (LoginActivity sets this), by the search of the pick-up point when the point the rider last set out
    // from is known (the splash's route reads the same; inferred).
    @Volatile var shouldNavigate = true

    fun lastKnownAddress(): Address? = StartupInteractor.loadLastResponse()?.previousPoint?.toAddress()

    fun needsPickupAddress() = lastKnownAddress() != null
}
