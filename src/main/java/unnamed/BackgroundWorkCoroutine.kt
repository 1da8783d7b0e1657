/*
 * Runs one of five background jobs chosen at construction: loading a trip or favorite for the
 * edit-trip screen, handling a sign-in result, sending a menu analytics event, building the
 * payment method list, or posting a route request. Each public constructor fixes a kind number and
 * packs its arguments into the same five generic slots, and the meaning of each slot differs per
 * kind. invoke dispatches on that kind, and each run method casts the slots back to the types its
 * own constructor stored. Kinds 0 to 3 return Unit, while the route request returns the parsed
 * response map or null.
 */
package unnamed

import unnamed.PaymentMethodDto as PaymentCard
import unnamed.KasproWalletStatus.NOT_REGISTERED as KasproNotRegistered
import unnamed.AnalyticsEvent
import unnamed.HostResolverImpl as UrlProvider
import unnamed.HostResolverImpl as UrlProviderImpl
// kind 0's names (the edit-trip load): the screen's view model, the trip and its route points (BackgroundWorkCoroutineTypes.kt).
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

import kotlin.Pair

/**
 * Holds the values captured by several coroutine blocks; [kind] selects the block that runs.
 */
class BackgroundWorkCoroutine private constructor(
    private val kind: Int,
    private val payload: Any?,
    private val argI: Any?,
    private val argT: Any?,
    private val argV: Any?,
    private val argW: Any?,
) {

    /**
     * Kind 0 slots are payload for the message, argI for the view model, argT for the trip id
     * value, argV for the intent id and argW for the activity; runTripOrderLoad reads them back in
     * exactly this layout.
     */
    constructor(
        orderViewModel: EditTripViewModel,
        message: String,
        value: Long?,
        intentId: Long?,
        activity: EditTripActivity,
    ) : this(0, message, orderViewModel, value, intentId, activity)

    /**
     * Kind 1 stores the result bundle in argT and the back-press callback in argV, which
     * runLoginResult invokes only for the back-pressed outcome.
     */
    constructor(
        eventName: String,
        loginActivity: LoginActivity,
        result: Bundle,
        onBackPressed: () -> Unit,
        activity: LoginActivity,
    ) : this(1, eventName, loginActivity, result, onBackPressed, activity)

    /**
     * Kind 2 leaves payload and argI null; the tracker, event type and optional badge text sit in
     * argT, argV and argW.
     */
    constructor(
        analytics: MenuTracker,
        type: String,
        addressInfo: String?,
    ) : this(2, null, null, analytics, type, addressInfo)

    /**
     * Kind 3 stores the model passed back with the list in argV and the context in argW; a null
     * context later means no wallet method list at all.
     */
    constructor(
        viewModel: PaymentMethodsListModel,
        notFoundModel: PaymentCard?,
        context: Context?,
    ) : this(3, viewModel, null, null, notFoundModel, context)

    /**
     * Kind 5 has no branch of its own in invoke and reaches runApiRequest through else, as would
     * any other kind value.
     */
    constructor(
        tripId: Long?,
        pointIndex: Int?,
        address: String?,
        orderId: Long?,
        repository: RouteRepository,
    ) : this(5, address, pointIndex, tripId, orderId, repository)

    /**
     * The scope is used only by kind 0, which collects view model events in it; the other kinds
     * ignore it.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val kind = this.kind
        return when (kind) {
            0 -> runTripOrderLoad(scope)
            1 -> runLoginResult()
            2 -> runMenuBadge()
            3 -> runPaymentMethods()
            else -> runApiRequest()
        }
    }

    private suspend fun runTripOrderLoad(scope: CoroutineScope): Any? {
        val activity = argW as EditTripActivity
        val intentId = argV as Long?
        val value = argT as Long?
        val message = payload as String
        val orderViewModel = argI as EditTripViewModel
        val orderRepository = orderViewModel.orderRepository
        val token = orderViewModel.tokenRepository
        var order: Trip? = null
        // An unrecognised message leaves order null, so currentOrder is cleared before the screen
        // is filled.
        if (message == "editTrip") {
            // -1 marks a missing trip id, so neither null nor -1 triggers a load.
            if (value != null && value != -1L) {
                val data = orderViewModel.tripPoints.load(value)
                order = orderRepository.loadTrip(value)
                // An editable order gets the points of the loaded trip
                if (order is EditableTripOrder && data is Success) {
                    order.updateLocation((data.value as Iterable<RoutePoint>).map { toRoutePoint(it) })
                }
            }
        } else if (message == "editFavorite") {
            // A positive intent id whose favorite cannot be found falls back to the same fresh
            // favorite as a missing id or an id of 0 or below.
            orderViewModel.favorite = if (intentId != null && intentId > 0L) {
                token.favorites.findById(intentId) ?: token.clearForNewSession()
            } else {
                token.clearForNewSession()
            }
            order = orderRepository.tripFromFavorite(orderViewModel.favorite)
        } else if (message == "addFavorite") {
            orderViewModel.favorite = token.clearForNewSession()
            order = orderRepository.tripFromFavorite(orderViewModel.favorite)
        }
        // currentOrder is set before the main-thread fill below, so the fill step can read the
        // loaded order.
        orderViewModel.currentOrder = order
        withContext(
            Dispatchers.Main,
            TripLoadFill(orderViewModel, activity, message, null, 22) as suspend CoroutineScope.() -> Any?,
        )
        // Collection is registered only after the fill has finished on the main thread, which
        // keeps screen events behind the first fill.
        collectEvents(
            orderViewModel.events,
            scope,
            TripLoadCollector(orderViewModel, null, 0),
            TripLoadScreenCollector(orderViewModel, activity, null, 1),
            TripLoadCollector(orderViewModel, null, 1),
        )
        return Unit
    }

    private suspend fun runLoginResult(): Any? {
        val activity = argW as LoginActivity
        val loginActivity = argI as LoginActivity
        // Any event name other than "EXTRA_RESULT" ends the job without persisting settings or
        // finishing the screen.
        if ((payload as String) != "EXTRA_RESULT") {
            return Unit
        }
        // Settings are persisted for every result, including back-press, before the outcome is
        // checked.
        loginActivity.loginAnalytics.analytics.persistSettings()
        // A missing result string becomes "", which maps to LoginUnknown and takes the navigation
        // path below.
        val result = (argT as Bundle).getString("EXTRA_RESULT") ?: ""
        val outcome: LoginOutcome = when (result) {
            "back_pressed" -> LoginBackPressed
            "skip" -> LoginSkipped
            "success" -> LoginSucceeded
            else -> LoginUnknown
        }
        // Back-press only runs the callback; the keyboard stays as it is and finishWithResult is
        // not called.
        if (outcome == LoginBackPressed) {
            (argV as () -> Unit).invoke()
            return Unit
        }
        loginActivity.hideKeyboard()
        if (!loginActivity.loginViewModel.shouldNavigate) {
            // With no navigation wanted, the screen finishes with result -1 and no follow-up
            // intent.
            loginActivity.finishWithResult(-1, null, false)
            return Unit
        }
        if (!loginActivity.loginViewModel.needsPickupAddress()) {
            // the main screen the sign-in was opened over comes back (no second one), and takes the session step.
            val mainIntent = Intent(activity, MainActivityV2::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            loginActivity.finishWithResult(-1, mainIntent, false)
            return Unit
        }
        val intent = Intent(activity, AddressSearchActivity::class.java)
        intent.putExtra("extraNavigateToMain", true)
        // Point index 0 asks the address search for the first route point, and a previous address
        // is attached only when one is known.
        intent.putExtra("extraPointIndex", 0)
        intent.putExtra("extraShowNearDrivers", true)
        val address = loginActivity.loginViewModel.lastKnownAddress()
        if (address != null) {
            intent.putExtra("extraPreviousAddress", ParcelableRouteAddress(address))
        }
        // Unlike the other exits, this one passes a null result code along with the address search
        // intent.
        loginActivity.finishWithResult(null, intent, false)
        return Unit
    }

    private suspend fun runMenuBadge(): Any? {
        val tracker = (argT as MenuTracker).tracker
        val type = argV as String
        val addressInfo = argW as String?
        val params = buildMap<String, Any?> {
            put("type", type)
            // The badge parameter is added only when text was given, so a null leaves the key out
            // of the map.
            if (addressInfo != null) {
                put("badgeCount", addressInfo)
            }
            put("af", tracker.semanticKeyVersion(TrackerParam.CLIENT_ID))
        }
        tracker.track(AnalyticsEvent(4, "bLinkMenu", params))
        return Unit
    }

    private suspend fun runPaymentMethods(): Any? {
        val viewModel = payload as PaymentMethodsListModel
        val list = ArrayList<PaymentCard>()
        // Saved cards are loaded only while directMethodsUpdate is null; otherwise the list starts
        // with the local add rows.
        if (viewModel.directMethodsUpdate == null) {
            val cardsResponse = viewModel.pinRepository.setResolver()
            val cards = (if (cardsResponse is Success) cardsResponse.value else null) as List<PaymentCardDto>?
            if (cards != null && cards.isNotEmpty()) {
                list.addAll(cards.map { toPaymentCard(it) })
                val account = viewModel.kasproRepository.accountFlow().firstOrNull()
                // Offer wallet registration when the account is not registered yet
                if (account != null && account.status() == KasproNotRegistered) {
                    list.add(PaymentCard("LocalRegisterKaspro"))
                }
            }
        }
        if (viewModel.pinRepository3Ds.isCardAvailable()) {
            list.add(PaymentCard("LocalAddCard"))
        }
        if (viewModel.checkState.isPixAvailable()) {
            list.add(PaymentCard("LocalAddPix"))
        }
        val paymentSystems = list.map { toPaymentSystem(it) }
        // The count is taken before the SBP row is added, so the SBP row never counts toward
        // itself. For example, four counted systems add the row, while five or more skip it.
        val addedSystems = PaymentMethodsListModel.allDisplay(paymentSystems)
        if (viewModel.featureToggleProvider.isSbpEnabled() && addedSystems.size < 5) {
            list.add(PaymentCard("LocalAddSbp"))
        }
        viewModel.stateMutableData.postValue(Pair(list, argV as PaymentCard?))
        // An empty list signals one live data, and a non-empty list signals another.
        if (list.isEmpty()) {
            viewModel.maybeValidData.postValue(true)
        } else {
            viewModel.backingObservers.postValue(true)
        }
        // A non-empty list waits 300 ms before the interactor update; an empty one goes straight
        // on.
        val delayMs = if (list.isNotEmpty()) 300L else 0L
        delay(delayMs)
        val paymentInteractor = viewModel.paymentInteractor
        // directMethodsUpdate is read again after the delay, so a value set during the wait is the
        // one passed on.
        val directMethodsUpdate = viewModel.directMethodsUpdate
        val loadedMethods = viewModel.loadedMethods
        val context = argW as Context?
        val walletMethods = if (context == null) {
            null
        } else if (viewModel.googlePayChecker.isReadyToPay(context)) {
            listOf("GooglePay")
        } else {
            emptyList()
        }
        paymentInteractor.updatePaymentMethods(directMethodsUpdate, loadedMethods, walletMethods)
        return Unit
    }

    private suspend fun runApiRequest(): Any? {
        val repository = argW as RouteRepository
        val pointIndex = argI as Int?
        // -1 means that no point index was given
        val index = if (pointIndex == null || pointIndex == -1) null else pointIndex
        val request = RouteRequest(argT as Long?, index, payload as String?, argV as Long?)
        val apiClient = repository.apiClient.value as NetworkRouter
        val urlProvider = repository.urlProvider.value as UrlProvider
        val path = ApiEndpoints.route.path
        val method = HttpMethod.POST
        // The host comes from the URL provider for the route endpoint path, and the endpoint's own
        // headers go with the POST.
        val url = urlProvider.queryHostCandidate(path)
        val headers = ApiEndpoints.route.headers
        val apiRequest = Request2(method, url, body = request, headers = headers)
        // The 0 passed here is the starting value of the retry call's second parameter.
        val response = apiClient.executeWithRetry(apiRequest, 0)
        // A body that cannot be parsed is logged and yields null
        return runCatching {
            // A body that parses as JSON comes back as a string-keyed map; a parse failure is
            // logged and turns into null.
            runCatching { GsonHelper.gson.fromJson<Map<String, Any?>>(response.body, Map::class.java) }
                .onFailure { GsonHelper.logError(it) }
                .getOrNull()
        }.getOrNull()
    }

}

/** The value a tracker keeps for [param] (its resolve; "" where none answers): kind 2's client id. */
private suspend fun AnalyticsTracker.semanticKeyVersion(param: BaseRequest): String = resolve(param)

// Kind 3: a saved card as a list row, and the row's payment system (its type).
private fun toPaymentCard(card: PaymentCardDto) = PaymentCard(card.id, card.type, card.name)
/**
 * Kind 3 maps every row built so far, including the local add rows, through this before counting
 * systems for the SBP check.
 */
private fun toPaymentSystem(card: PaymentCard): Any? = card.type

// Kind 0: the loaded trip's route points are route points already.
private fun toRoutePoint(point: RoutePoint): RoutePoint = point
