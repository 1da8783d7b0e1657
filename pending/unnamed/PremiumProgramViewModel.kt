/*
 * Turns an incoming deep-link Uri into one-shot events and LiveData updates for observers.
 * handleDeepLink checks the id parameter first, then code, then the boolean from
 * AndroidUtils.fetchCurrentPlace(authApi). When that boolean is true, the code is either activated
 * in a launched coroutine or posted as a message. Otherwise the first value of authApi's state
 * flow is parsed, and if its options are enabled a redirect is emitted. deepLinkUri is a public var
 * that this path forwards as the pending action.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.priravik.priravik.feature.login.LoginActivity

class PremiumProgramViewModel(
    val userSession: TripResultFlow,
    val authApi: CoroutineDispatchers,
    val analytics: RemoteDataSource
) : BaseCoroutine() {

    private val _tokenState = FlowLiveData<Any?>()
    val tokenStateLive = _tokenState

    private val _errorState = FlowLiveData<Any?>()
    val errorStateLive = _errorState

    private val _messageState = FlowLiveData<String>()
    val messageStateLive = _messageState

    private val _successState = FlowLiveData<Any?>()
    val successStateLive = _successState

    private val _navigationState = FlowLiveData<Any?>()
    val navigationStateLive = _navigationState

    private val _confirmState = FlowLiveData<Any?>()
    val confirmStateLive = _confirmState

    private val pendingAction = EventSubject<Any?>(0)
    val pendingActionLive = pendingAction

    var deepLinkUri: Uri? = null

    private val _redirectEvent = EventSubject<Unit>(0)
    val redirectEventLive = _redirectEvent

    private val _idEvent = EventSubject<Int?>(0)
    val idEventLive = _idEvent

    init {
        // created but never stored
        EventSubject<Any?>(0)
    }

    suspend fun handleDeepLink(
        context: Context,
        uri: Uri?
    ) {
        val idParam = uri?.getQueryParameter("id")
        val id = idParam?.toIntOrNull()
        if (id != null) {
            // For example, id=5 emits a redirect and publishes 5, while id=-1 only publishes null;
            // a non-numeric id falls through to the code check.
            if (id != -1) {
                _redirectEvent.setValue(Unit)
            }
            val value = if (id != -1) id else null
            _idEvent.setValue(value)
            return
        }

        val code = uri
            ?.getQueryParameter("code")
            ?.takeIf { it.isNotEmpty() }
            ?: return

        // Only the exact value "1" enables auto-activation.
        val autoActivate = uri?.getQueryParameter("autoActivate")
            ?.takeIf { it.isNotEmpty() } == "1"

        val authed = AndroidUtils.fetchCurrentPlace(authApi)
        if (authed) {
            if (autoActivate) {
                CoroutineLauncher.launchDefault(this, null, null, SuspendDispatchLambda(this, code, null, 11), 3)
            } else {
                _messageState.setValue(code)
            }
            return
        }

        val card = BadgeUtils.firstValue(authApi.stateFlow())
        val left = card?.let { c ->
            DateParser.parse(c)
        }

        if (left != null && left.options.isEnabled) {
            // The pending action is posted only when LoginActivity isn't already open, but the
            // redirect fires either way.
            if (!AppUtils.isActivityOpen(context, LoginActivity::class.java)) {
                pendingAction.setValue(deepLinkUri)
            }
            _redirectEvent.setValue(Unit)
        }
    }
}
