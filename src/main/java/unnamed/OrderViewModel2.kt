/*
 * The trip screen's view model (TripActivity.getViewModel()): holds the followed order, refreshes
 * its status from the repository, publishes the order state, the wait timer, the review form and
 * the cancel button's visibility, and runs the trip's actions (cancel, SOS, offers, review).
 * Written from its callers: ReviewLoadCoroutine, CancelOrderReminderCoroutine, BackgroundSyncTask,
 * OrderStateUpdater, CheckoutCoroutine, TripActionClickListener and the TripActivity callbacks.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.CoroutineDispatchers as ServerTimeSource
import unnamed.LoginApiService

class OrderViewModel2(
    val context: Context,
    val orderRepository: OrderRepository,
    val remoteSource: TripResultFlow,
    val remoteDataSource: TripResultFlow,
    val eventLogger: OrderEventLogger,
    val remoteConfig: RemoteConfig,
    val googlePayChecker: GooglePayChecker,
    val ticketRepository: TicketRepository,
    val loginApi: LoginApiService,
    val apiClient: OrderStateStoreImpl,
    val timeSource: ServerTimeSource,
    val clock: TripClock,
    val settingsRepository: unnamed.CoroutineDispatchers,
    val userProvider: UserProvider,
    val driverRepository: DriverRepository,
    val locationRepository: LocationRepository,
    val orderHistory: OrderHistory,
    val notificationCounter: NotificationCounter,
    val appInfo: AppInfoProvider,
    // the tariff groups (the order tariff's WaitOfferSettings for the wait-offer panel).
    val tariffGroups: TariffGroupRepository? = null,
) : BaseCoroutine() {

    // The followed order; CheckoutCoroutine reads it as order, the review code as currentOrder.
    var currentOrder: OrderStatus = OrderStatus()
    val order: OrderStatus get() = currentOrder
    val tripInfo: OrderStatus get() = currentOrder
    val tripJournal: OrderEventLogger get() = eventLogger
    /** The pay commands' analytics (DispatchingFunction 5): the tracker and the followed order. */
    val analytics: AnalyticsTracker get() = eventLogger.analytics
    val currentTrip: OrderStatus? get() = currentOrder

    // The trip bodies of CoroutineStepLambda (24-28) read the repository as tripRepository and the
    // followed order's id as tripId; tripExtras keeps the extras of its last loaded details.
    val tripRepository: OrderRepository get() = orderRepository
    /** A changed trip saved over the stored one (SuspendTaskLambda2 13): the repository's merge, then its listeners told. */
    suspend fun saveTrip(trip: OrderStatus) = orderRepository.syncTrips(listOf(trip), true, true)
    val tripId: Long get() = currentOrder.orderId
    var tripExtras: Any? = null

    // A payment or link action that waits for the screen (set by the trip's action body, run by 24).
    var pendingAction: Any? = null
    val refreshRequested = AtomicBoolean(false)
    val messageEvent = MutableStateFlow<String?>(null)
    val promoEvent = MutableStateFlow<Any?>(null)
    val offers = MutableValue<List<Any?>>()
    /** The driver's photo to open, with its title (TripActivityCallback 2 sends it, 14 opens ViewPhotoActivity). */
    val openPhotoEvent = EventSubject<Pair<String, String>>()

    // The map's driver, routes and positions; TripCoroutine2 reads it as uiState.
    val mapDataFlow = MutableStateFlow<TripMapData?>(null)
    val uiState: MutableStateFlow<TripMapData?> get() = mapDataFlow

    // Each shown order, for TripActivity's collector; fetching while a refresh runs.
    val tripUpdates = MutableStateFlow<OrderStatus?>(null)
    val fetching = MutableLiveData<Boolean>()
    /** The trip map's loading flag (TripSuspendTask 20 observes it into TripActivityCallback 8's overlay); set by nothing yet. */
    val mapEvents = MutableLiveData<Boolean>()

    val orderLiveData = MutableLiveData<OrderChanged>()
    val orderInfo = MutableLiveData<OrderStatus>()
    val orderState = MutableLiveData<OrderState>()
    val orderCompletion = MutableStateFlow(false)
    val ordersLive = MutableLiveData<List<OrderStatus>>()
    val snowEnabled = MutableLiveData<Boolean>()
    val preorderHint = MutableLiveData<Boolean>()
    val cancelButtonVisible = MutableLiveData<Boolean>()
    val cashlessHint = MutableLiveData<CancelNotification?>()
    // Whether the cashless option shows (StartupCoroutine 6 turns it on).
    @JvmField val cashlessVisible = MutableLiveData<Boolean>()
    // the call methods panel asked for (TripActivityCallback 18): (order id, for feedback, SOS).
    val callMethodsEvent = MutableLiveData<ValueTriple>()
    val closeEvent = MutableLiveData<Unit>()

    // Review
    val isLoading = MutableStateFlow(false)
    val optionsData = MutableLiveData<ExtraOptionsData>()
    val reviewDone = MutableLiveData<Boolean>()
    val reviewPanelVisible = MutableLiveData<Boolean>()
    val reviewOrderEvent = MutableLiveData<Pair<Long, Boolean>>()
    // an edit request (TripActivityCallback2 22's sendMessage): the trip, the tariff category and the payment methods to open (TripActivityCallback2 5).
    val editTripEvent = MutableLiveData<ValueTriple>()
    // the screen's state as CallbackDispatcher 12 reads it (none set: the alternate-actions mode stays off).
    val screenState = MutableStateFlow<TripScreenState?>(null)
    // the tariff classes chosen on the screen (TripActivityCallback2 19 toggles one; empty: the order's own).
    val selectedTariffClasses = kotlinx.coroutines.flow.MutableStateFlow<Set<Int>>(emptySet())
    val cancelRequest = MutableLiveData<Boolean>()
    val panelStack = ArrayList<String>()

    // Search, tariffs and wait timer
    val tripFlow = MutableStateFlow<MultiTariffData?>(null)
    val loadingFlag = AtomicBoolean(false)
    val makeIt = AtomicBoolean(false)
    val waitNotificationShown = AtomicBoolean(false)
    // CancelOrderReminderCoroutine.sendReminderNotification: the waiting-time notice, once per order.
    val waitTimeNotifier = WaitTimeNotifier()
    val searchState = MutableLiveData<Boolean>()
    val progress = MutableStateFlow(Pair(false, false))
    val message = MutableStateFlow<String?>(null)
    val tariffsLoading = MutableStateFlow<Any?>(null)
    val tariffsLoading2 = MutableStateFlow(false)
    // Null until the wait timer runs (TripActivityCallback2 1 hides the wait block for null).
    val waitState = MutableStateFlow<WaitTimeState?>(null)
    val timerText = MutableStateFlow(Pair("00:00", 0))

    /** The dispatcher the order's refresh loop runs on (SuspendActionContinuation 7): the screen's, as before. */
    val dispatcherProvider: Lazy<kotlinx.coroutines.CoroutineDispatcher> = lazy { kotlinx.coroutines.Dispatchers.Main }

    init {
        // Follows the order's state, and refreshes it every 20 seconds while the screen lives (the first commit's
        // SuspendActionContinuation 7 launches the refresh loop, BackgroundSyncTask's retry branch).
        viewModelScope.launch { BackgroundSyncTask(this@OrderViewModel2, 0).invoke(this) }
        viewModelScope.launch { (SuspendActionContinuation(this@OrderViewModel2, null, 7) as suspend (Any?) -> Any?).invoke(this) }
    }

    /** Shows the order: its info at once, then the full state once the settings are read. */
    fun showOrder(order: OrderStatus, next: OrderStatus = order, hasDispatch: Boolean = false) {
        currentOrder = order
        orderCompletion.value = order.closed
        tripUpdates.value = order
        viewModelScope.launch { OrderStateUpdater(this@OrderViewModel2, order, next, hasDispatch).invoke(this) }
        viewModelScope.launch { updateWaitOffer(order) }
    }

    // the wait-offer panel's events (SideEffectSuspendLambda 14 on the trip screen). While no driver has
    // taken the order, the offer its tariff carries (TaxiTariff.waitOfferSettings, from the tariff groups) shows; once a
    // driver has it, or the order is closed, the panel leaves (inferred from the events' names and the panel's texts).
    val waitOfferEvents = kotlinx.coroutines.flow.MutableSharedFlow<WaitOfferEvent>(replay = 1, extraBufferCapacity = 4)

    /** The panel's shown counts (once per trip), and the followed ride under the names case 14 reads. */
    val shownCounter: NotificationCounter get() = notificationCounter
    val ride: OrderViewModel2 get() = this
    fun currentTripId(): Long = tripId

    suspend fun updateWaitOffer(order: OrderStatus) {
        if (order.closed || order.isDriverOrCourierSet || !order.driver.isNullOrBlank()) {
            waitOfferEvents.tryEmit(OfferShown)
            return
        }
        val groups = tariffGroups ?: return
        val offer = runCatching { groups.filterItemsByIds(groups.loadItems(), order.tariffs)?.firstOrNull()?.waitOfferSettings }
            .getOrNull() ?: return
        waitOfferEvents.tryEmit(OfferHidden(offer))
    }

    /**
     * Opens the order the screen was started for (TripActivity's "ride_id"): its status as the backend has it now,
     * else as stored; an order found nowhere closes the screen.
     */
    suspend fun openOrder(id: Long) {
        val found = if (id > 0L) loadOrder(id) else null
        if (found == null) {
            closeEvent.postValue(Unit)
            return
        }
        showOrder(found)
    }

    /** The order's status from the backend (GetOrderStatus), else the stored one. */
    private suspend fun loadOrder(id: Long): OrderStatus? =
        (orderRepository.sendTripUpdate(id, true) ?: orderRepository.loadTripById(id)) as? OrderStatus

    /** The payment type of the order [orderId] (ResultContinuation5 is its frame); nothing in the tree calls it. */
    suspend fun getOrderPaymentMethod(orderId: String?): String? = orderId?.toLongOrNull()?.let { loadOrder(it) }?.paymentType

    /** Reads the order again from the backend and moves the screen to its new state. */
    suspend fun refreshOrder() {
        val id = currentOrder.orderId
        // Nothing to follow until the screen has shown its order.
        if (id == 0L) return
        val found = loadOrder(id)
        if (found == null) {
            closeEvent.postValue(Unit)
            return
        }
        // the fresh status joins the stored trips and their listeners (the tracking service) hear of it;
        // syncTrip, called here before, dropped the order from the stored trips (OrderRepository.checkAndSync).
        orderRepository.applyStatus(found, false, false)
        val previous = currentOrder
        showOrder(found, previous)
        if (found.closed && !previous.closed && found.allowReview) checkAndNotify(true)
    }

    /**
     * a payment picked for the running order (CoroutineStepLambda 22, the suggested card): the order's
     * account and card binding go to the backend as its edit (TripRepository.updateTrip, OrderEdit), then the
     * order is read again.
     */
    @Suppress("UNCHECKED_CAST")
    fun updatePayment(completion: kotlin.coroutines.Continuation<*>, paymentId: Int?, bindingId: Long?): Any? = suspend {
        TripRepository(orderRepository, remoteSource).updateTrip(tripId, OrderRequest(mapOf("paymentId" to paymentId, "bindingId" to bindingId)))
        refreshOrder()
    }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Unit>)

    /**
     * SharedHelper kind 20 (the running trip's comment, with the services list it was chosen beside) and its
     * default onSelected (the chosen services): each goes to the backend as the order's edit, as updatePayment does,
     * then the order is read again (no line gives the request).
     */
    fun submitComment(comment: String, services: List<*>?, selection: SelectedInfo?) {
        viewModelScope.launch {
            TripRepository(orderRepository, remoteSource).updateTrip(tripId, OrderRequest(mapOf("comment" to comment)))
            refreshOrder()
        }
    }

    fun submitServices(services: List<*>?, handler: ServicesResultHandler) {
        viewModelScope.launch {
            TripRepository(orderRepository, remoteSource).updateTrip(tripId, OrderRequest(mapOf("services" to services)))
            refreshOrder()
            handler.onSubmitted()
        }
    }

    fun updateFetchingFlag(active: Boolean) {
        fetching.postValue(active)
    }

    fun refresh() {
        viewModelScope.launch { refreshOrder() }
    }

    /** What the screen shows of the order at once, before the settings are read: the order itself. */
    fun buildOrderInfo(order: OrderStatus): OrderStatus = order

    suspend fun driverInfo(): TripDriver? = driverRepository.findProfile(currentOrder)

    suspend fun loadDriverDistance(): Double? =
        driverInfo()?.location?.let { locationRepository.distanceTo(it) }

    fun applyLocation(order: OrderStatus, location: GeoPoint?) {
        if (location != null && order.orderId == currentOrder.orderId) {
            orderLiveData.postValue(OrderChanged(order, location))
        }
    }

    /** Time since the order was made, by the server's clock; null while either time is unknown. */
    fun elapsedSinceConfirmation(order: OrderStatus, serverTime: Long?): Duration? {
        val created = order.dateCreateTimeStamp
        if (serverTime == null || created <= 0L) return null
        return (serverTime - created).coerceAtLeast(0L).milliseconds
    }

    fun setCancelButtonVisible(visible: Boolean) {
        cancelButtonVisible.postValue(visible)
    }

    fun updateCashlessHint(notification: CancelNotification?) {
        cashlessHint.postValue(notification)
    }

    fun isCashlessSpeedOrder(): Boolean =
        !currentOrder.paymentType.isNullOrEmpty() && currentOrder.paymentType != "Cash"

    fun postSearchState(active: Boolean) {
        searchState.postValue(active)
    }

    /** Starts the review: loads its form for a finished order, else reports it done. */
    suspend fun checkAndNotify(isGoodOrder: Boolean) {
        if (!currentOrder.allowReview) {
            reviewDone.postValue(isGoodOrder)
            return
        }
        isLoading.value = true
        reviewPanelVisible.postValue(true)
        review(0, isGoodOrder)
    }

    /** Whether the finished order still waits for an SBP card payment before it may be rated. */
    suspend fun checkSbpCardAvailable(isGoodOrder: Boolean): Boolean =
        !isGoodOrder && currentOrder.paymentType == "SBP" && !currentOrder.closed

    fun requestCancel(isGoodOrder: Boolean) {
        cancelRequest.postValue(isGoodOrder)
    }

    fun cancelOrder(reason: String?, confirmed: Boolean) {
        eventLogger.sendOrderCancel(currentOrder.orderId, null, false)
        viewModelScope.launch {
            orderRepository.sendTripUpdate(currentOrder.orderId, confirmed)
            refreshOrder()
        }
    }

    /** The SOS button (TripActivityCallback3 3): the call methods for an emergency. */
    fun requestSos(confirmed: Boolean) {
        if (confirmed) callMethodsEvent.postValue(Triple(currentOrder.orderId, false, true))
    }

    /** The call-driver button: the ways to call the order's driver. */
    fun requestCall() {
        callMethodsEvent.postValue(Triple(currentOrder.orderId, false, false))
    }

    companion object {
        /** Time from the order's creation to now; null without settings or a creation time. */
        fun timeSinceOrder(order: OrderStatus, settings: TimeValue?): Duration? {
            val created = order.dateCreateTimeStamp
            if (settings == null || created <= 0L) return null
            return (System.currentTimeMillis() - created).coerceAtLeast(0L).milliseconds
        }
    }

    // the trip's order job, which a map "cancelled" event cancels and clears (TripCoroutine2 0).
    var orderJob: kotlinx.coroutines.Job? = null

    // the trip sheet's state (SheetStateSync 1 reads it as tripState).
    val tripState = TripSheetState()

    // the offers' actions TripProgressTimer reads from Java (offerActions.handler).
    @JvmField
    val offerActions = OfferActions(offers)
}

/** TripCoroutine2 reads the map data's driver and its route to the first point under these names. */
val TripMapData.driver: DriverData? get() = currentDriverPosition
val TripMapData.routePoints: List<*>? get() = routeToStart?.route

/** CheckoutCoroutine sets the screen's state flows with update(value). */
fun <T> MutableStateFlow<T>.update(value: T) {
    this.value = value
}

// RouteAdapter's expired offer (claimed): the trip's offer list under the
// manager the adapter reads; expiring an offer drops the rows with its id (inferred).
class OfferListManager(private val offers: MutableValue<List<Any?>>) {
    fun expireOffer(offerId: String) =
        offers.post(offers.current().orEmpty().filterNot { (it as? AuctionOffer)?.offerId == offerId })
}

val MutableValue<List<Any?>>.manager: Lazy<OfferListManager> get() = lazyOf(OfferListManager(this))
