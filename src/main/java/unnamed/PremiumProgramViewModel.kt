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
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.priravik.priravik.struct.SuccessMessageResponse
import androidx.activity.result.ActivityResultLauncher
import coil.load
import kotlinx.coroutines.launch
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

    // The promo screen's state as PremiumProgramFragment reads it.
    val isAuthorized = MutableValue<Boolean>()
    /** Whether the code field shows for a signed-in rider (the list's promocodeActivationEnabled). */
    val isAuthVisible = MutableValue<Boolean>()
    val isLoading = MutableValue<Boolean>()
    val promoItems = MutableValue<List<PromoItemUi>>()
    val startAuthorization = EventSubject<Boolean?>(0)
    val startLoyaltyActivation = EventSubject<Boolean?>(0)
    val gotoAuth = EventSubject<Boolean?>(0)
    val close = EventSubject<Boolean?>(0)
    val promoProgramDeactivate = EventSubject<Unit>(0)
    val promoActivated = EventSubject<Unit>(0)

    fun validateAuthorizedState() {
        isAuthorized.set(AndroidUtils.fetchCurrentPlace(authApi))
    }

    /** Loads the promo programmes, then handles the deep link the screen was opened with. */
    suspend fun getPromoPrograms(context: Context) {
        val response = send(Request2(
            method = HttpMethod.GET,
            url = userSession.requestExecutor.queryHostCandidate(PromoProgramsEndpoint.path),
            headers = PromoProgramsEndpoint.headers,
        ), PromoListResponseType()) as PromoListResponse?
        promoItems.set(response?.promoItems.orEmpty().map { PromoItemUi(it.promoId ?: 0, it.title ?: "", it.previewImageUrl ?: "") })
        isAuthVisible.set(response?.promoCodeActivationEnabled == true)
        isLoading.set(false)
        handleDeepLink(context, deepLinkUri)
    }

    /** Sends a typed code; an accepted one empties the field, either way the code panel shows again. */
    suspend fun activatePromoCode(code: String) {
        val response = send(Request2(
            method = HttpMethod.POST,
            url = userSession.requestExecutor.queryHostCandidate(ActivatePromoCodeEndpoint.path),
            query = mapOf("authKey" to riderKey()),
            body = linkedMapOf("code" to code),
            headers = ActivatePromoCodeEndpoint.headers,
        ), SuccessMessageTypeToken2()) as SuccessMessageResponse?
        if (response?.success == true) promoActivated.setValue(Unit)
        activationResult.setValue(code to response)
        isAuthVisible.set(isAuthVisible.current() == true)
    }

    /** A typed code's answer (null: none came), which the screen shows (PremiumProgramFragmentCallback 8). */
    val activationResult = EventSubject<Pair<String, SuccessMessageResponse?>>(0)

    /**
     * A tapped programme: a signed-in rider activates it, and its answer shows as a typed code's does (named by the
     * programme's title); anyone else is sent to sign in first.
     */
    fun activateSelectedPromo(promo: PromoItemUi) {
        if (isAuthorized.current() != true) {
            gotoAuth.setValue(false)
            return
        }
        launch {
            val response = send(Request2(
                method = HttpMethod.POST,
                url = userSession.requestExecutor.queryHostCandidate(String.format(ActivatePromoProgramEndpoint.path, promo.promoId)),
                query = mapOf("authKey" to riderKey()),
                headers = ActivatePromoProgramEndpoint.headers,
            ), SuccessMessageTypeToken2()) as SuccessMessageResponse?
            if (response?.success == true) promoActivated.setValue(Unit)
            activationResult.setValue(promo.title to response)
        }
    }

    fun loadPremiumImage(imageUrl: String, imageView: ImageView) {
        imageView.load(imageUrl)
    }

    /** Opens sign-in on [launcher]; its result makes the screen check the state again. */
    fun authorize(context: Context, launcher: ActivityResultLauncher<Any?>?, startLoyaltyActivation: Boolean = false) {
        launcher?.launch(Intent(context, LoginActivity::class.java))
    }

    /** The loyalty programme's switch-off: the list is redrawn. */
    fun deactivateLoyalty() {
        promoProgramDeactivate.setValue(Unit)
    }

    /** The signed-in rider's key, from the sign-in state the screen checks ([authApi]); the activations need it. */
    private suspend fun riderKey(): String? = BadgeUtils.firstValue(authApi.stateFlow())?.authKey

    private suspend fun send(request: Request2, type: com.google.gson.reflect.TypeToken<*>): Any? {
        val response = userSession.client.executeWithRetry(request, 0)
        return runCatching { GsonHelper.gson.fromJson<Any?>(response.body, type.type) }
            .onFailure { GsonHelper.logError(it) }
            .getOrNull()
    }
}

/** The promo programmes list (GET; our own path: the first commit names no promo endpoint). */
object PromoProgramsEndpoint : ApiEndpoint5("api/v1/promo/programs", mapOf("Accept" to "application/json"))

/** A promo code's activation (POST code; our own path). */
object ActivatePromoCodeEndpoint : ApiEndpoint5("api/v1/promo/activate", mapOf("Accept" to "application/json"))

/** A promo programme's activation by its id (POST; our own path). */
object ActivatePromoProgramEndpoint : ApiEndpoint5("api/v1/promo/programs/%d/activate", mapOf("Accept" to "application/json"))

class PromoListResponseType : com.google.gson.reflect.TypeToken<PromoListResponse>()

