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

class OrdersNotificationManager(
    private val appConfig: AppSettings,
    private val resources: LocalizedStringResolver,
    private val dataSource: FeatureFlags,
    val orderStore: OrderRepository,
    private val eventBus: TariffGroupRepository,
    private val storage: ObjectListWrapper,
    val settings: GetBooleanSystemParameterUseCase,
    private val locationTracker: LocationTracker,
    private val orderUi: OrderUi,
    private val orderNotifier: TripInfoFunctionAdapter,
    private val orderScope: ScopeProvider,
    private val statusSource: OrderDataSource,
    private val etaSource: OrderDataSource,
    private val driverSource: OrderDataSource,
    private val transportContext: TransportContextBuilder,
    private val loadingSource: OrderDataSource,
    private val errorSource: OrderDataSource,
    private val waitingScope: ScopeProvider,
    private val waitingRepository: OrderDataSource,
    private val waitingSource: OrderDataSource,
    private val cacheLoader: CacheLoader,
    private val orderMapper: OrderMapper,
    private val pollingFeature: PollingFeature,
    analytics: Analytics,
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

    init {
        job = createJob()
    }

    override fun onTripsChanged(orders: List<OrderStatus>) {
        // The empty handler swallows any exception from the coroutine so it never reaches the
        // scope.
        val handler = CoroutineExceptionHandler { _, _ -> }
        // The list is copied, so later changes the caller makes to orders do not reach
        // activeOrders.
        viewModelScope.launch(Dispatchers.IO + handler) { activeOrders = ArrayList(orders) }
    }

    /**
     * The id is only unwrapped per element. A null id throws only when there is at least one
     * active order; it returns null otherwise.
     */
    fun findOrderById(orderId: Long?): OrderStatus? =
        getOrders()?.firstOrNull { it.orderId() == orderId!! }

    fun getOrders(): ArrayList<OrderStatus>? =
        activeOrders?.let { ArrayList(it) }

    fun buildNotification(context: Context, trip: Trip): Notification.Builder {
        val action = trip.action
        var subText = ""
        // A null action is tested as an empty string. Non-order actions, or a disabled status
        // flag, use the trip's own title and body below.
        if (DialogFactory.isOrderAction(action ?: "")) {
            // Only the driver-waiting statuses keep the trip's notification actions
            var showActions = false
            if (settings.getBoolean("SHOW_ORDER_STATUS_NOTIFICATION", false)) {
                val activeOrder = activeOrders?.firstOrNull { it.orderId() == trip.orderId }
                val title: String
                val text: String
                var progress: Float? = null
                // When no active order matches trip.orderId, the status is null and the else
                // branch applies, with empty text.
                when (activeOrder?.status()) {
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
                        val minutes = activeOrder!!.arrivalMinutes()
                        // A positive value uses the formatted arrival text, for example 5 gives
                        // the minutes format with 5. Zero or negative shows the generic on-the-way
                        // text.
                        title = if (minutes > 0) {
                            resources.format(R.string.WillArriveInMinutesFmt, minutes)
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
                return NotificationHelper.buildIncomingCallNotification(
                    context,
                    title,
                    text,
                    limitText(8, subText),
                    DialogFactory.contentIntent(context, trip.action, DialogFactory.resolveConfig(appConfig)),
                    DialogFactory.deleteIntent(context, trip.action, DialogFactory.resolveConfig(appConfig)),
                    progress,
                    trip.image,
                    if (showActions) trip.actions else ArrayList(),
                    orderMapper.build()
                )
            }
        }
        val callerConfig = appConfig
        val title = trip.title ?: ""
        val tripAction = trip.action
        val body = trip.body ?: ""
        // When the trip has no subText, this falls back to subText, which is always empty here
        // because the status path has already returned.
        val shortSubText = trip.subText?.let { limitText(8, it) }
        return NotificationHelper.buildIncomingCallNotification(
            context,
            title,
            body,
            shortSubText ?: subText,
            DialogFactory.contentIntent(context, tripAction, DialogFactory.resolveConfig(callerConfig)),
            DialogFactory.deleteIntent(context, tripAction, DialogFactory.resolveConfig(callerConfig)),
            trip.progress,
            trip.image,
            trip.actions,
            orderMapper.build()
        )
    }

    suspend fun checkOrderActive(orderId: Long?): Boolean {
        // A null id is reported as not active without querying the store.
        if (orderId == null) return false
        val details: OrderDetails? = orderStore.getOrder(orderId, false)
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
            converter.fromJson(
                normalizeJson(parameters.getString("VALUES_FOR_WAITING_PANEL")),
                object : TypeToken<TimeoutProvider>() {}.type
            )
        }.getOrNull() as TimeoutProvider?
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
            pollingJob = viewModelScope.launch { refreshLockedState() }
            orderStore.subscribe(this, true)
        }
    }

    fun scheduleOrdersUpdate(orders: List<OrderStatus>) {
        // Each call starts its own coroutine; later calls never cancel earlier ones.
        viewModelScope.launch { resolveTripOrder(orders) }
    }
}
