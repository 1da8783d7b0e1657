package unnamed

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The order panel's view model (OrderPanelFragment.orderViewModel): the values the panel's
 * observers read and the state the panel sets. Written from the panel's reads; each value's type
 * is the one its observer casts to (Any? where that type is not in the build yet).
 */
class OrderViewModel3 : BaseCoroutine() {

    // The panel's tariff load runs on this dispatcher.
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    // Completion of this job runs the dispatches waiting on it.
    val initJob: CompletableJob = Job()

    // Started in the panel's onStart, cancelled in its onStop.
    var statusJob: Job? = null

    val panelVisible = MutableLiveData<Boolean>()
    val pendingAction = MutableLiveData<Any?>()
    val searchEnabled = MutableLiveData<Boolean>()
    val animateTariffs = MutableLiveData<Boolean>()
    // The panel's read-only mode (OrderPanelObserver2: route views and time option); off unless set.
    var readOnly = false
    fun isReadOnly() = readOnly
    val alertRequired = MutableLiveData<Boolean>()
    val fetchCheckoutInfo = MutableStateFlow(false)
    // Whether the rider is moving the panel's map (OrderMapActions 11 clears it as the camera stops).
    val mapMoving = MutableLiveData<Boolean>()
    fun setMapMoving(moving: Boolean) { mapMoving.value = moving }

    // OrderPanelObserver
    val tariffShimmerVisible = MutableLiveData<String>()
    val onlyBuildingsMode = MutableLiveData<Pair<String, Uri>>()
    val jointTripsPrice = MutableLiveData<Any>()
    val highlightedTariff = MutableLiveData<Any?>()
    val actionsLocked = MutableLiveData<Any>()
    val routeLocked = MutableLiveData<Any?>()
    val warningVisible = MutableLiveData<Any?>()
    val tariffButtonEnabled = MutableLiveData<Any?>()
    val quickAddresses = MutableLiveData<Any?>()

    // OrderPanelObserver2
    val promoCodeState = MutableLiveData<Boolean>()
    val pickupTimeType = MutableLiveData<Boolean>()
    val tariffToOpen = MutableLiveData<Boolean>()
    val orderItem = MutableLiveData<PaymentMethodDto?>()
    val paymentMethodsRequest = MutableLiveData<Pair<String?, String?>>()
    val paymentMethodsLoaded = MutableLiveData<Boolean>()
    val paymentMethodsFailed = MutableLiveData<Boolean>()
    val duePaymentId = MutableLiveData<Boolean>()
    val bonusPaymentId = MutableLiveData<Boolean>()
    val paymentReset = MutableLiveData<Int>()
    val bottomSheetRefresh = MutableLiveData<Boolean>()
    val bottomSheetExpanded = MutableLiveData<Boolean>()
    val routeState = MutableLiveData<Any?>()

    // CoroutineTripLoader (case 6, as BaseOrderViewModel / OrderScreenViewModel): the order
    // refresh. The refresh cancels refreshJob and keeps its scope's job in parentJob, waits for the
    // first tariffs on tariffsFlow, then fills the values below. googlePay is the screen's
    // GooglePayChecker (to be set by its builder); the other dependencies stay Any? until their
    // types are in the build.
    var refreshJob: Job? = null
    var parentJob: Job? = null
    val tariffsFlow = MutableSharedFlow<Any?>(replay = 1)
    val tariffsData = LiveValue()
    val orderAppliedEvent = MutableLiveData<Unit>()
    val currencyData = MutableLiveData<Any?>()
    val filledFieldsCount = MutableLiveData<Int>()
    val openDatasetEvent = MutableLiveData<Unit>()
    val order = MutableLiveData<Any?>()
    val paymentMethods = MutableLiveData<List<String>?>()
    val loading = MutableLiveData<Boolean>()
    lateinit var googlePay: GooglePayChecker
    lateinit var profileStore: LegacyLoginDataHolder
    var orderState: Any? = null
    lateinit var routeEstimator: LocationUpdater
    var navigator = NavigationRouter()

    // The order the refresh loaded becomes the panel's order.
    fun applyOrder(context: Context?, order: Any?, completion: Continuation<*>?): Any? {
        this.order.postValue(order)
        return Unit
    }

    // The payment methods the device offers (Google Pay or none); null when not checked.
    fun updatePaymentMethods(methods: List<String>?, completion: Continuation<*>?): Any? {
        paymentMethods.postValue(methods)
        return Unit
    }

    // CoroutineTripLoader 7's form of the refresh: the order's main and additional rows, compact mode, the order applied.
    val mainFieldsData = MutableLiveData<Any?>()
    val additionalFieldsData = MutableLiveData<Any?>()
    val compactMode = MutableLiveData<Boolean>()

    fun applyOrder(context: Context?, order: Any?) {
        this.order.postValue(order)
    }

    fun hideLoading() {
        loading.postValue(false)
    }

    // The panel observer's reads (OrderPanelObserver 10/11): an order loaded is an active one; the
    // action button's availability and the price's hidden flag as the panel last got them; the
    // price timer a new payment value stops.
    fun isOrderActive() = order.value != null
    val actionButtonAvailable = MutableLiveData<Boolean>()
    val isPriceHidden = MutableLiveData<Boolean>()
    val priceTimer: Job = Job()

    /** The denied-order panel's call-centre number (SuspendActionContinuation 18): the signed-in user's. */
    val cityHolder = CallCentreHolder()

    // ---- the panel's reads (OrderPanelCoroutine3/4, OrderPanelObserver, OrderPanelFragment onViewCreated/onStart/onStop) ----

    /** Whether the signed-in user may pick a payment method; the payment taps show the sign-in panel otherwise. */
    val isAuthorized = MutableLiveData<Boolean>()

    /** The last calculation the panel asked for: (forced, repeated). */
    val calculationRequest = MutableStateFlow<Pair<Boolean, Boolean>?>(null)

    private var calculationJob: Job? = null

    fun processCalculation(forced: Boolean, repeated: Boolean) {
        calculationRequest.value = forced to repeated
        if (orderFlow != null) {
            calculationJob?.cancel()
            calculationJob = launch(dispatcher) { calculate() }
        }
    }

    /** A message the panel shows once (showToast), and an order alert (showOrderAlertIfNeeded). */
    val toastMessage = MutableLiveData<String?>()
    val orderAlert = MutableLiveData<String?>()

    fun showToast(context: Context) {
        val message = toastMessage.value ?: return
        toastMessage.value = null
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // A shown alert asks for a new calculation (OrderPanelCoroutine3 showAlertThenCalculate).
    fun showOrderAlertIfNeeded(context: Context) {
        val message = orderAlert.value
        alertRequired.value = message != null
        if (message == null) return
        orderAlert.value = null
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    // Google Pay's availability on this device becomes the panel's payment methods.
    suspend fun checkPaymentAvailability(context: Context) {
        if (!this::googlePay.isInitialized) return
        updatePaymentMethods(if (googlePay.isGooglePayAvailable(context)) listOf("google_pay") else emptyList(), null)
    }

    /** The panel's search state (OrderPanelCoroutine3 collectSearchState): search enabled or not. */
    val searchState = MutableStateFlow(false)

    // The tariff groups the panel's load (OrderPanelLoadLambda 0) last put on the flow become the
    // panel's tariffs, as the order refresh sets them.
    suspend fun collectOrderFlow() {
        tariffsFlow.collect { tariffsData.postValue(it) }
    }

    /** The panel's mode (OrderPanelObserver 13 lifts the action panel unless it is hidden). */
    val panelMode = MutableLiveData<Any?>()

    /** Order status updates (collected while the panel is started), panel events and settings updates. */
    val statusSource = StatusSource()
    val eventSource: Any? = EventLiveData()
    val settingsSource = SettingsSource()

    class StatusSource {
        val status = MutableSharedFlow<Any?>(replay = 1)
    }

    class SettingsSource {
        val updates = MutableStateFlow<Any?>(null)
    }

    /** An order waiting in the preparation screen sends the panel there (onViewCreated). */
    val preparationOrder = PreparationOrder()

    class PreparationOrder {
        var pending = false
        fun isPending() = pending
    }

    /** The panel settings (OrderPanelObserver 20): whether orders go through preparation. */
    val orderSettings = OrderSettings()

    class OrderSettings {
        var preparationEnabled = false
        fun isPreparationEnabled() = preparationEnabled
    }

    /** The listeners registered for this view model's order; onStop unregisters it. */
    val tracker = Tracker()

    /**
     * The franchise banner's actions (OrderPanelClickListener; inferred from the names): a tap shares
     * the banner's text (shareEvent, for non-blank text) and hands it to textHandler; the close button
     * closes the banner.
     */
    @JvmField
    var shareText: String = ""
    @JvmField
    val shareEvent = MutableLiveData<String>()
    @JvmField
    val textHandler = TextHandler()
    val bannerClosed = MutableLiveData<Boolean>()

    fun onButtonClicked() {
        bannerClosed.value = true
    }

    /** The last text handed on, with the screen it came from. */
    class TextHandler {
        var text: String? = null
        var source: String? = null

        fun handleText(text: String, source: String) {
            this.text = text
            this.source = source
        }
    }

    class Tracker {
        val listeners = HashSet<Any>()
        fun unregister(listener: Any) = listeners.remove(listener)
    }

    // the joint-trip search switch the panel starts from (onViewCreated posts
    // current()?.enabled to searchEnabled; a missing state counts as off).
    val searchStateRepository = SearchStateHolder()

    class SearchStateHolder {
        var state: SearchState? = null
        fun current() = state
    }

    class SearchState(val enabled: Boolean)

    // OrderPanelListener2's reads: the order button is refused while the region is
    // blocked, orders for a signed-in rider (preOrderAvailable, posted by attach) and
    // asks for the sign-in otherwise; the price button opens the price's line items. Nothing posts
    // regionBlocked yet (calculate posts priceDetails).
    val regionBlocked = MutableLiveData<Boolean>()
    val preOrderAvailable = MutableLiveData<Boolean>()
    val priceDetails = MutableLiveData<PriceInfo?>()

    // the date picker's choice (SideEffectSuspendLambda 7): the chosen time as order-time text, null for now.
    val scheduledDateTime = MutableLiveData<String?>()

    /** A new pickup time: the time type follows whether a time is set (nothing else reads the choice). */
    fun onDateTimeChanged() {
        pickupTimeType.value = scheduledDateTime.value != null
    }

    // SuspendTaskLambda2 4, the Google Pay result, inferred: the panel's
    // payment state, the source the token goes to, and the calculation the token asks for.
    val panelState = FlowLiveData<Any?>()
    val paymentSource = PaymentTokenSource()

    fun refresh(forced: Boolean, repeated: Boolean, completion: Continuation<*>?): Any? {
        processCalculation(forced, repeated)
        return Unit
    }

    // ContextLaunchCoroutine.onTimeValue: whether the panel shows tariffs, as the profile says.
    val tariffsVisible = MutableStateFlow(false)

    // ---- jobs 1 and 3: the price of the draft's route and tariff, and the order ----

    /** The order draft and the app's requests, as the screen's factory hands them (MainScreenViewModels). */
    var orderFlow: OrderFlowViewModel? = null
    private lateinit var requests: CoroutineDispatchers
    private lateinit var appInfo: AppInfoProvider
    private lateinit var appContext: Context

    /** The profile fields the last Hello required (AppComponent.lazyTripSources), asked before an order. */
    var profileChecks: ProfileChecks? = null

    /** The id of the order the panel placed (the panel opens its trip), or null while none. */
    val placedOrder = MutableLiveData<Long?>()

    fun attach(context: Context, flow: OrderFlowViewModel, requests: CoroutineDispatchers, appInfo: AppInfoProvider, payments: PaymentsRepository) {
        appContext = context.applicationContext
        this.requests = requests
        this.appInfo = appInfo
        orderFlow = flow
        // The rider's methods give the panel its method, the current one (personal: the account's IsCurrent), and take the
        // payment button's placeholder away (tariffToOpen: OrderPanelObserver2 6).
        launch(dispatcher) {
            payments.refresh()
            payments.paymentMethods.collect { list -> list?.firstOrNull { it.personal }?.let { orderItem.postValue(PaymentMethodMapper.toDto(it)); tariffToOpen.postValue(false) } }
        }
        // The order button orders for a signed-in rider (OrderPanelListener2: else it asks for the sign-in).
        launch(dispatcher) { requests.observe().collect { preOrderAvailable.postValue(!it?.authKey.isNullOrBlank()) } }
        // Each new route, tariff or option choice of the draft is priced again.
        launch(dispatcher) {
            flow.draftState().map { draft -> listOf(draft.routePoints.map { it?.getLatitude() to it?.getLongitude() }, draft.getTariffTypeCodes(), draft.services?.map { it.id to it.value }) }
                .distinctUntilChanged().collect { calculationJob?.cancel(); calculationJob = launch(dispatcher) { calculate() } }
        }
    }

    /**
     * The price the backend computes for the draft's route and first tariff (CalculateTripEndpoint, path
     * version and tariff id), shown on the order button (highlightedTariff, OrderPanelObserver 11); without two
     * placed points or a tariff the button shows none.
     */
    suspend fun calculate() {
        val draft = orderFlow?.currentDraft() ?: return
        val tariff = draft.tariffs?.firstOrNull()
        if (draft.routePoints.count { it?.getLatitude() != null } < 2 || tariff == null) {
            highlightedTariff.postValue(null)
            return
        }
        val path = CalculateTripEndpoint.CALCULATE_TRIP.path.format(appInfo.appVersion(), tariff.classId)
        val answer = requests.post(path, draft.toRequest(appContext).params, CalculateResponseDto::class.java)
        // A calculation a newer one cancelled (processCalculation, or the draft's collector in attach) posts nothing.
        currentCoroutineContext().ensureActive()
        // the price's line items, which the price button opens (OrderPanelListener2.showPriceDetails).
        val info = answer?.let { IntentExtras.toDomainModel(it, null) }
        // with the route's time and distance (the destination card's remaining-trip line).
        highlightedTariff.postValue(info?.let { RoundedPaymentData(it.title, it.subtitle, it.title != null, routeValue = it.remainingTime, routeFraction = it.remainingDistance) })
        priceDetails.postValue(info)
        // the calculation goes to the order map too (its route and info: TicketRepository.calculateFlow).
        answer?.let { routeCalculations.emit(it) }
    }

    /** Whether a price for the draft stands on the order button. */
    fun hasPrice(): Boolean = (highlightedTariff.value as? RoundedPaymentData)?.isPriceVisible == true

    /** Sends the draft as an order (PlaceAnOrder, OrderFlowViewModel.sendOrder): the new order's id, also on [placedOrder]. */
    suspend fun placeOrder(): Long? {
        val flow = orderFlow ?: return null
        val id = withContext(dispatcher) { flow.sendOrder(flow.currentDraft())?.orderId }
        placedOrder.postValue(id)
        return id
    }
}

/** The hidden mode of the order panel (OrderViewModel3.panelMode). */
object HiddenPanelMode

/** A panel event holder: the last event, as a state flow (OrderPanelFragment's eventSource). */
class EventLiveData {
    val events = MutableStateFlow<Any?>(null)
}
