package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import android.app.Notification
import android.content.Context
import com.pyaterochka.client.R
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicLong
import android.os.SystemClock
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.services.tracking.isDriverArrived
import com.priravik.priravik.feature.services.tracking.isTripInProgress
import com.priravik.priravik.feature.services.tracking.arrivalMinutes
import com.priravik.priravik.feature.services.tracking.description
import com.priravik.priravik.feature.services.tracking.details
import com.priravik.priravik.feature.services.tracking.searchText
import unnamed.Trip

class OrdersNotificationManager(
    private val appConfig: Any?,
    private val resources: LocalizedStringResolver,
    private val dataSource: FeatureFlags,
    val orderStore: OrderRepository,
    val tariffs: TariffGroupRepository,
    private val storage: ObjectListWrapper,
    val settings: GetBooleanSystemParameterUseCase,
    private val locationTracker: Any?,
    private val orderUi: Any?,
    val orderNotifier: TripInfoFunctionAdapter,
    private val orderScope: Any?,
    private val statusSource: Any?,
    private val etaSource: Any?,
    private val driverSource: Any?,
    private val transportContext: Any?,
    private val loadingSource: Any?,
    private val errorSource: Any?,
    private val waitingScope: Any?,
    private val waitingRepository: OrderDataSource,
    private val waitingSource: Any?,
    private val cacheLoader: Any?,
    private val orderMapper: IsDarkThemeUseCase,
    private val pollingFeature: PollingFeature,
    analytics: Analytics,
    private val client: NetworkRouter,
    private val hosts: HostResolver,
) : BaseViewModel(), TripsListener {

    /**
     * Only onTripsChanged replaces this list, and it does so as a whole. Readers take a copy
     * instead of iterating the shared instance.
     */
    @Volatile
    var activeOrders: ArrayList<OrderStatus>? = null

    private var pollingJob: Job? = null

    private var subscriptionJob: Job? = null

    private val channelsById = ConcurrentHashMap<Long, Any>()

    private val pending = LinkedHashMap<Long, Any>()

    private val ordersSeq = AtomicLong()

    private val ordersLock = Mutex()

    private var appliedOrdersSeq = 0L

    init {
        job = Job()
    }

    override fun onTripsChanged(orders: List<*>?) {
        // The empty handler swallows any exception from the coroutine so it never reaches the
        // scope.
        val handler = CoroutineExceptionHandler { _, _ -> }
        // The list is copied, so later changes the caller makes to orders do not reach
        // activeOrders.
        val seq = ordersSeq.incrementAndGet()
        scope.launch(Dispatchers.IO + handler) {
            ordersLock.withLock {
                if (seq > appliedOrdersSeq) {
                    appliedOrdersSeq = seq
                    activeOrders = ArrayList(orders.orEmpty().filterIsInstance<OrderStatus>())
                    ordersFlow.emit(ArrayList(activeOrders.orEmpty()))
                }
            }
        }
    }

    /**
     * The id is only unwrapped per element. A null id throws only when there is at least one
     * active order; it returns null otherwise.
     */
    fun findOrderById(orderId: Long?): OrderStatus? =
        getOrders()?.firstOrNull { it.orderId == orderId!! }

    // what MovementWatcher reads: the rider's location (the tracker: the app's LocationCenter) and an
    // order's kept movement count and point (TripInfoFunctionAdapter2's getRemainingTripInfo; none yet: 0 and an empty point).
    val locale: LocationCenter get() = locationTracker as LocationCenter

    @Suppress("UNCHECKED_CAST")
    suspend fun orderUi(orderId: Long): Pair<Int, GeoPoint> =
        (orderUi as TripInfoFunctionAdapter2).invoke(orderId) as Pair<Int, GeoPoint>? ?: Pair(0, GeoPoint())

    fun getOrders(): ArrayList<OrderStatus>? =
        activeOrders?.let { ArrayList(it) }

    /** the followed (open) orders, as HideRunnable 28 reads the service's storage. */
    fun items(): List<OrderStatus> = OrderListUtils.activeOrders(getOrders())

    fun buildNotification(context: Context, trip: NotificationData): Notification.Builder {
        val action = trip.status
        var subText = ""
        // A null action is tested as an empty string. Non-order actions, or a disabled status
        // flag, use the trip's own title and body below.
        if (isOrderAction(action ?: "")) {
            // Only the driver-waiting statuses keep the trip's notification actions
            var showActions = false
            if (settings.getBoolean("SHOW_ORDER_STATUS_NOTIFICATION", false)) {
                val activeOrder = activeOrders?.firstOrNull { it.orderId == trip.orderId }
                val title: String
                val text: String
                var progress: Float? = null
                // When no active order matches trip.orderId, the status is null and the else
                // branch applies, with empty text.
                when (activeOrder?.statusCode) {
                    "ENTERED" -> {
                        title = resources.getStringById(R.string.SearchDriver)
                        text = activeOrder!!.searchText() ?: ""
                    }
                    "DRIVER_WAIT", "DRIVER_WAIT_RE", "DRIVER_WAIT_ARE" -> {
                        title = resources.getStringById(R.string.DriverWaiting)
                        text = activeOrder!!.description() ?: ""
                        val details = activeOrder.details()
                        if (details != null) {
                            subText = details
                        }
                        showActions = true
                    }
                    "WAIT_CLIENT", "WAIT_CLIENT_RE", "MIS_DO_WAITING" -> {
                        title = resources.getStringById(R.string.DriverWaiting)
                        text = activeOrder!!.description() ?: ""
                        val details = activeOrder.details()
                        if (details != null) {
                            subText = details
                        }
                    }
                    "DRIVER_SET_PRE", "DRIVER_SET" -> {
                        val minutes = activeOrder!!.arrivalMinutes() ?: 0
                        // A positive value uses the formatted arrival text, for example 5 gives
                        // the minutes format with 5. Zero or negative shows the generic on-the-way
                        // text.
                        title = if (minutes > 0) {
                            resources.getFormattedString(R.string.WillArriveInMinutesFmt, minutes)
                        } else {
                            resources.getStringById(R.string.DriverOnHisWay)
                        }
                        text = activeOrder.description() ?: ""
                        val details = activeOrder.details()
                        if (details != null) {
                            subText = details
                        }
                        // Only these driver-assigned statuses pass the trip's progress; the other
                        // statuses pass null.
                        progress = trip.progress
                    }
                    "DOING" -> {
                        title = resources.getStringById(R.string.OnWay)
                        text = activeOrder!!.description() ?: ""
                        val details = activeOrder.details()
                        if (details != null) {
                            subText = details
                        }
                    }
                    else -> {
                        title = resources.getStringById(R.string.ActiveOrders)
                        text = activeOrder?.description() ?: ""
                        val details = activeOrder?.details()
                        if (details != null) {
                            subText = details
                        }
                    }
                }
                return NotificationHelper.buildCustomNotification(
                    context,
                    title,
                    text,
                    limitText(8, subText),
                    R.drawable.ic_car,
                    tariffIcon(trip.tariffIds),
                    progress,
                    trip.contentIntent,
                    if (showActions) trip.actions else ArrayList(),
                    orderMapper.isDarkTheme()
                )
            }
        }
        val callerConfig = appConfig
        val title = trip.title ?: ""
        val tripAction = trip.status
        val body = trip.text ?: ""
        // When the trip has no subText, this falls back to subText, which is always empty here
        // because the status path has already returned.
        val shortSubText = trip.subText?.let { limitText(8, it) }
        return NotificationHelper.buildCustomNotification(
            context,
            title,
            body,
            shortSubText ?: subText,
            R.drawable.ic_car,
            tariffIcon(trip.tariffIds),
            trip.progress,
            trip.contentIntent,
            trip.actions,
            orderMapper.isDarkTheme()
        )
    }

    suspend fun checkOrderActive(orderId: Long?): Boolean {
        // A null id is reported as not active without querying the store.
        if (orderId == null) return false
        val details: Trip? = orderStore.getOrder(orderId, false)
        // An order the store does not return counts as inactive.
        return details?.isActive() ?: false
    }

    suspend fun loadWaitingPanelValues(orderId: Long?): Serializable {
        waitingRepository.load(orderId)
        val parameters = storage
        val converter = Gson()
        // Missing or malformed JSON yields null, so the result falls back to 0 and an empty
        // message.
        val res = runCatching {
            converter.fromJson<TimeoutProvider?>(
                normalizeJson(parameters.getString("VALUES_FOR_WAITING_PANEL")),
                object : TypeToken<TimeoutProvider>() {}.type
            )
        }.getOrNull()
        val i = res?.waitingTime() ?: 0
        val c = res?.message() ?: ""
        // A Kotlin Pair is Serializable, which satisfies the return type; it holds the waiting
        // time, then the message.
        return Pair(i, c)
    }

    suspend fun restartPolling() {
        if (pollingFeature.isEnabled()) {
            // The previous polling job is cancelled first so only one runs. When the feature is
            // disabled, nothing is restarted or subscribed.
            pollingJob?.cancel(null)
            pollingJob = scope.launch { refreshLockedState() }
            orderStore.setRequestActive(this, true)
        }
    }

    fun scheduleOrdersUpdate(orders: List<OrderStatus>) {
        // Each call starts its own coroutine; later calls never cancel earlier ones.
        scope.launch { resolveTripOrder(orders) }
    }

    // TrackingService's side: the orders it shows, their timers, and which notifications about
    // them were sent (posted by the service) or shown (the user has seen them).

    /** The active orders, each time the store reports them. */
    val ordersFlow = MutableSharedFlow<List<OrderStatus>>(replay = 1)

    var ordersJob: Job? = null

    var updatesJob: Job? = null

    /** Jobs that follow one order each; tracking's end cancels them. */
    val orderJobs = ConcurrentHashMap<Long, Job>()

    /** When each order was first seen in progress (elapsedRealtime), for the trip's progress. */
    val progressTimestamps = ConcurrentHashMap<Long, Long>()

    /** The driver search has run past the time the speed-up offer starts. */
    val searchTimeouts = OrderTimer(this) { it.isEntered && it.isSpeedSearchOfferActive }

    val longSearchChecker = searchTimeouts

    /** The driver waits and the free waiting time runs. */
    val waitTimers = OrderTimer(this) { it.isDriverArrived() && it.remainingWaitTime > 0L }

    /** The driver waits past the free waiting time, so the waiting is paid. */
    val paidWaitTimers = OrderTimer(this) {
        it.isDriverArrived() && it.waitingDeadline > 0L && it.serverClock != null && it.remainingWaitTime <= 0L
    }

    val searchNotificationsShown: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val searchNotificationsSent: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val waitNotificationsShown: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val paidWaitNotificationsShown: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val paidWaitNotificationsSent: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /** Per order: the free waiting minutes and the message of the waiting panel. */
    private val waitInfo = ConcurrentHashMap<Long, Pair<Int, String>>()

    private fun service(): TrackingService? = ref.reference.get() as? TrackingService

    /** Order updates of the store come to this presenter from now on. */
    suspend fun onServiceCreated() {
        orderStore.setRequestActive(this, true)
    }

    /** The stored orders, before the first command is handled. */
    suspend fun loadOrders() {
        val orders = orderStore.loadTrips().filterIsInstance<OrderStatus>()
        activeOrders = ArrayList(orders)
        ordersFlow.emit(orders)
    }

    /**
     * Stamps the orders that have just started their trip, counts a sent notification as shown,
     * then lets the service show the orders.
     */
    suspend fun onOrdersChanged(orders: List<OrderStatus>) {
        val now = SystemClock.elapsedRealtime()
        for (order in orders) {
            if (order.isTripInProgress()) progressTimestamps.putIfAbsent(order.orderId, now)
            else progressTimestamps.remove(order.orderId)
        }
        searchNotificationsShown.addAll(searchNotificationsSent)
        paidWaitNotificationsShown.addAll(paidWaitNotificationsSent)
        service()?.updateOrders(orders)
    }

    /** A fresh load of the orders from the backend once tracking starts. */
    suspend fun onTrackingStarted() {
        updatesJob?.cancel()
        updatesJob = scope.launch { refreshOrders() }
    }

    suspend fun onTrackingStopped() {
        orderJobs.clear()
        progressTimestamps.clear()
        waitInfo.clear()
        searchNotificationsShown.clear()
        searchNotificationsSent.clear()
        waitNotificationsShown.clear()
        paidWaitNotificationsShown.clear()
        paidWaitNotificationsSent.clear()
    }

    /** A status change was posted apart from the tracking notification: its sound plays. */
    suspend fun onAuctionShown() {
        service()?.soundManager?.play(StatusChange.INSTANCE)
    }

    /** each followed order as the backend has it now (GetOrderStatus) joins the stored trips, which then go out. */
    suspend fun refreshOrders() {
        for (order in OrderListUtils.activeOrders(orderStore.loadTrips().filterIsInstance<OrderStatus>())) {
            (orderStore.sendTripUpdate(order.orderId, true) as? OrderStatus)?.let { orderStore.applyStatus(it, false, true) }
        }
        orderStore.refreshTrips(force = true, notify = true)
    }

    /** Cancels the order without a reason (the app's default reason "80"); a failure is told to the watch. Both requests carry the rider's key (TripResultFlow.authQuery). */
    suspend fun cancelOrder(orderId: Long, fromWear: Boolean) {
        val endpoint = CancelActionsEndpoint.INSTANCE
        val url = hosts.queryHostCandidate(endpoint.path.format(orderId))
        val body = mapOf("CancelType" to "80", "Code" to "")
        val response = client.executeWithRetry(Request2(HttpMethod.POST, url, query = tariffs.analytics.authQuery(), headers = endpoint.headers, body = body), 0)
        if (fromWear && !response.isSuccessful()) {
            service()?.sendWearToast(resources.getStringById(R.string.ProgramErrorMsg))
        }
        refreshOrders()
    }

    /** The client tells the waiting driver that they are coming out (WaitMe, the order id as id). */
    suspend fun confirmClientOut(orderId: Long) {
        val endpoint = ClientGoOutEvent.WAIT_ME
        val url = hosts.queryHostCandidate(endpoint.path)
        client.executeWithRetry(Request2(HttpMethod.GET, url, query = mutableMapOf("id" to orderId.toString()) + tariffs.analytics.authQuery(), headers = endpoint.headers), 0)
        refreshOrders()
    }

    /** The client keeps searching: the long search isn't announced again for this order. */
    suspend fun continueSearch(orderId: Long, fromWear: Boolean) {
        searchNotificationsShown.add(orderId)
        refreshOrders()
    }

    suspend fun markLongSearchNotified(orderId: Long) {
        searchNotificationsShown.add(orderId)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadWaitInfo(orderId: Long) {
        waitInfo[orderId] = loadWaitingPanelValues(orderId) as Pair<Int, String>
    }

    /** The waiting info of the order's free-wait notification; the notification counts as shown. */
    fun getWaitInfo(orderId: Long): Pair<Int, String> {
        waitNotificationsShown.add(orderId)
        return waitInfo[orderId] ?: Pair(0, "")
    }

    /** Statuses of an order; "no_connection" (offline) and "" (several orders) aren't. */
    private fun isOrderAction(status: String): Boolean = status.isNotBlank() && status != "no_connection"

    /** The car icon of the order's first tariff, beside the progress. */
    private fun tariffIcon(tariffIds: List<Int>?): Int {
        val id = tariffIds?.firstOrNull()
        return tariffs.findGroupByItemId(id)?.tariffs?.firstOrNull { it.classId == id }?.carIcon ?: R.drawable.ic_taxi_fallback
    }

    /** The car-number badge holds at most [max] characters. */
    private fun limitText(max: Int, text: String): String = text.take(max)

    // the members the polling and order paths read.
    /** The stored waiting-panel value as Gson reads it: it is stored as JSON already (inferred), null stays null. */
    private fun normalizeJson(json: String?): String? = json?.trim()

    /** One polling step while ORDER_STATUS_POLLING is on: a fresh load of the orders (inferred: refreshOrders). */
    suspend fun refreshLockedState() = refreshOrders()

    /** The orders the store reported, handed to the service (onOrdersChanged). */
    suspend fun resolveTripOrder(orders: List<OrderStatus>) = onOrdersChanged(orders)
}
