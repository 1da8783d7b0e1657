/*
 * A suspend function object picks one of many unrelated coroutine steps from an integer kind fixed
 * at construction. The steps time an initializer, pass an activity result to the presenter, emit
 * cached lists, report menu clicks and waiting-time analytics, poll a chat, fetch and parse trip
 * data with Gson, update joint-trip and order state, and tie a notification listener to a
 * producer. Constructors store up to three values in receiver, key and extra, and each kind casts
 * them back to the types it needs. If the kind and the stored values disagree, invoke throws
 * ClassCastException. Private extensions at the end map the names invoke uses onto the underlying
 * calls.
 */
package unnamed

import android.os.SystemClock
import androidx.activity.result.ActivityResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.getMainPresenter
import com.priravik.priravik.struct.JointTripItem
import com.priravik.priravik.struct.SuccessMessageResponse
// kind 6's trip info is the trip's TripExtras (Id, StatusCode, WaitingDeadline, Route).
import com.priravik.priravik.struct.TripInfo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import unnamed.TicketsResponseDto as Tickets
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvent as LogEvent
// Kind 11 (a menu click's report): the clicked item's type, the signed-in login, the MAIN socket's sender and its message,
// the click's JSON, and the store of the clicks the socket sends on connect.
import unnamed.SendMenuItemClick as MenuItemClick
import unnamed.CoroutineDispatchers as SessionStore
import unnamed.OutgoingMessage as AnalyticsEvent
import unnamed.MenuClickDto as MenuClickParams
import unnamed.MenuClickRepository as SessionRepository
// The trip screen's ride services (kind 4): the options it returns as Parcelables.
import unnamed.ParcelableOption as ParcelableRideService
// kinds 2/3's chat view model, kind 8's address and kind 15's ride are other shapes than the built names.
// Kind 5's driver chat poll: the view model, its items API and row are other shapes than the built names.
import unnamed.ChatMessageData as MessageText

/**
 * Suspend block shared by several screens and repositories; [kind] selects which step runs.
 * The argument of [invoke] is the scope or collector the block is started with.
 */
class CoroutineStep private constructor(private val kind: Int) : suspend (Any?) -> Any? {
    /**
     * The object a step acts on, such as an activity, view model, logger or repository. It stays
     * null for constructors that take no receiver.
     */
    private var receiver: Any? = null
    /**
     * Numeric id passed to repository and API calls. Kinds 6, 7, 9 and 10 send it as its decimal
     * string. It stays 0 when the constructor takes no key.
     */
    private var key: Long = 0L
    /**
     * Second payload whose runtime type depends on kind. For example, it holds an ActivityResult
     * for kind 4 and a TripService for kinds 6 to 10.
     */
    private var extra: Any? = null

    /**
     * Kind 12 needs only the runner, so receiver stays null and key stays 0.
     */
    constructor(initializer: CoroutineStepRunner) : this(12) {
        this.extra = initializer
    }

    // CoroutineStep's kind-0 constructor.
    constructor(events: EventChannel<Any?>, lists: ConcurrentHashMapHolder, key: Long) : this(0) {
        this.receiver = events
        this.extra = lists
        // Kind 0 looks up this key in the holder's map when invoked.
        this.key = key
    }

    /**
     * Receiver stays null, so only kinds that read just extra and key fit this form, such as 3, 5
     * to 10, 15 and 18.
     */
    constructor(extra: Any?, key: Long, kind: Int) : this(kind) {
        this.extra = extra
        this.key = key
    }

    constructor(receiver: Any?, key: Long, extra: Any?, kind: Int) : this(kind) {
        this.receiver = receiver
        this.key = key
        this.extra = extra
    }

    /**
     * Key stays 0 here, so kinds that pass the key to an API should not be built this way.
     */
    constructor(receiver: Any?, extra: Any?, kind: Int) : this(kind) {
        this.receiver = receiver
        this.extra = extra
    }

    /** The callers' lambda form (kinds 4, 17): the continuation slot stays null there. */
    constructor(receiver: Any?, extra: Any?, continuation: Continuation<*>?, kind: Int) : this(receiver, extra, kind)

    /**
     * The continuation argument is dropped; only receiver, key, extra and kind are stored.
     */
    constructor(receiver: Any?, key: Long, extra: Any?, continuation: Continuation<*>?, kind: Int) :
        this(receiver, key, extra, kind)

    /**
     * Any kind outside 0..21 falls through to the listener branch at the end (kind 1 stands in CoroutineStepLeftOut.kt).
     */
    override suspend fun invoke(arg: Any?): Any? {
        when (kind) {
            12 -> {
                val scope = arg as CoroutineScope
                val coroutineStepRunner = this.extra as CoroutineStepRunner
                // The runner executes synchronously on the caller's context, and only its
                // wall-clock duration is measured.
                val nanoTime = System.nanoTime()
                coroutineStepRunner.run()
                val elapsed = System.nanoTime() - nanoTime
                // Integer division truncates to whole milliseconds: 2,499,999 ns logs as "2 ms".
                AppLog.log(scope, "ComponentInitializer", "${coroutineStepRunner.javaClass.simpleName} ${elapsed / 1000000L} ms")
                return Unit
            }
            4 -> {
                val result: ActivityResult = this.extra as ActivityResult
                val intent = result.data
                val mainPresenter = (this.receiver as MainActivityV2).getMainPresenter()
                // Success means a result code of exactly 200. Activity.RESULT_OK, which is -1, and
                // every other code are passed to the presenter as false.
                val isSuccess = result.resultCode == 200
                // Services end up null when there is no intent or no list under the key, and null
                // entries are dropped by filterNotNull.
                val services = intent
                    ?.getParcelableArrayListCompat("ride_services", ParcelableRideService::class.java)
                    ?.map { it.service }
                val comment = intent?.getStringExtra("ride_comment")
                val otherPhone = intent?.getStringExtra("ride_other_phone")
                val delivery = intent?.getParcelableCompat("ride_delivery_info", DeliveryInfo::class.java)
                // Extras are read on the caller's context, but the presenter request runs on the
                // IO dispatcher, and the step resumes only after it returns.
                withContext(Dispatchers.IO) {
                    mainPresenter.loginRequest(this@CoroutineStep.key, isSuccess, services, comment, otherPhone, delivery)
                }
                return Unit
            }
            0 -> {
                val lists = this.extra as ConcurrentHashMapHolder
                (this.receiver as EventChannel<Any?>).send(lists.map[this.key] ?: emptyList<Any?>())
                return Unit
            }
            11 -> {
                val p2: MenuItemClick = this.extra as MenuItemClick
                val holder = this.receiver as CredentialsHolder
                var timestamp = 0L
                // firstOrNull takes one emission and stops collecting. If there is no login, or
                // its server time is null, the timestamp keeps its default of 0.
                val loginInfo = holder.sessionStore.observeLogin().firstOrNull()?.toLoginInfo()
                val serverTime = loginInfo?.serverTimeNow()
                if (serverTime != null) {
                    timestamp = serverTime
                }
                val analytics = holder.analytics
                // The same timestamp goes into both the analytics payload and the API report, so
                // the two records agree.
                val payload = EventJson.encode(MenuClickParams(p2.type, timestamp))
                // The event is tracked under the "MAIN" key with code 8 and the name "menu_click",
                // carrying the JSON payload as its body.
                analytics.track("MAIN", AnalyticsEvent(8, "menu_click", payload, null))
                val repository = holder.repository
                val type = p2.type
                val regionId = repository.accountStore.value.getAccount().region?.id
                // Without a region on the account, only the analytics event is sent and the API
                // report is skipped.
                if (regionId != null) {
                    val menuApi = repository.menuApi.value
                    // The report runs on the menu API's own dispatcher.
                    withContext(menuApi.dispatcher) { menuApi.reportMenuClick(timestamp, type, regionId) }
                }
                return Unit
            }
            17 -> {
                val order = this.extra as OrderStatus
                val logger = this.receiver as OrderEventLogger
                val sessionStore = logger.sessionStore
                // The login flow is collected twice, once for each field, so the two values may
                // come from different emissions. Each falls back to 0 when absent.
                val serverTimestamp = sessionStore.observeLogin().firstOrNull()?.toLoginInfo()?.serverTimestamp ?: 0L
                val receiveTime = sessionStore.observeLogin().firstOrNull()?.toLoginInfo()?.receiveTime ?: 0L
                // The receive time is compared against elapsedRealtime. For example, a receive
                // time of 5,000 ms and a current value of 65,000 ms give 60 seconds; a receive
                // time of 0 gives 0.
                val elapsedSeconds = if (receiveTime > 0L) (SystemClock.elapsedRealtime() - receiveTime) / 1000L else 0L
                var externalTimestamp = 0L
                val external = order.externalTime?.timestamp()
                if (external != null) {
                    externalTimestamp = external
                }
                val deadline = order.waitingDeadline
                // The deadline is in seconds and the external time in milliseconds. A deadline of
                // 1,000,100 and a timestamp of 1,000,040,000 give (1,000,100,000 − 1,000,040,000)
                // / 1000 = 60. A passed deadline gives a negative number, and an external time of
                // 0 makes the result equal the deadline.
                val leftSeconds = (deadline * 1000L - externalTimestamp) / 1000L
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // Every value is logged as a string in one map, with event code 4 and the name
                // "sWaitingTimestamp".
                logger.analytics.track(
                    LogEvent(
                        4,
                        "sWaitingTimestamp",
                        mapOf(
                            Pair("loginServerTimestamp", serverTimestamp.toString()),
                            Pair("loginReceiveTime", receiveTime.toString()),
                            Pair("loginElapsedSeconds", elapsedSeconds.toString()),
                            Pair("tripExternalTimestamp", externalTimestamp.toString()),
                            Pair("tripWaitingDeadline", deadline.toString()),
                            Pair("tripLeftSeconds", leftSeconds.toString()),
                            Pair("elapsedRealtime", elapsedRealtime.toString())
                        )
                    )
                )
                return Unit
            }
            2 -> {
                val viewModel: ChatSessionViewModel = this.receiver as ChatSessionViewModel
                // The refresh flag is set to true before the fetch. It returns to false only if
                // fetchSession returns normally.
                viewModel.refreshJob.setValue(true)
                viewModel.repository.fetchSession(this.key, this.extra as String)
                viewModel.refreshJob.setValue(false)
                return Unit
            }
            3 -> {
                val viewModel2: ChatSessionViewModel = this.extra as ChatSessionViewModel
                val target = viewModel2.isRefreshing
                val sources = viewModel2.orderSources
                // The loaded settings are written into isRefreshing. The order and account sources
                // are cast to OrderRepository and AccountStore before the load.
                target.setValue(
                    DataMappers.settingsLoader.loadSettings(
                        this.key,
                        sources.orders as OrderRepository,
                        sources.accounts as AccountStore
                    )
                )
                return Unit
            }
            5 -> {
                val model: DriverChatPoll = this.extra as DriverChatPoll
                val events = model.events
                val mutableState = model.mutableState
                val scope = arg as CoroutineScope
                // Polls the chat until the scope is cancelled.
                while (scope.isActive) {
                    // The client is read again on every pass, so a replaced client takes effect on
                    // the next poll.
                    val api = model.apiClient.client as ChatItemsApi
                    val result2 = withContext(Dispatchers.Default) { api.fetchItems(this@CoroutineStep.key) }
                    when (result2) {
                        is Success -> {
                            // Any successful fetch resets the failure count, so only consecutive
                            // failures count toward the limit.
                            model.retries = 0
                            val messages = result2.value as ChatMessages
                            // Each poll replaces the whole message list. SINGLE and UNKNOWN
                            // positions both become SINGLE, unread is the negation of isRead, and
                            // status is always UNKNOWN.
                            mutableState.update { state ->
                                state.copy(messages = messages.map { item ->
                                    val direction = when (item.direction) {
                                        MessageDirection.UNKNOWN -> MessageDirectionUi.UNKNOWN
                                        MessageDirection.INCOMING -> MessageDirectionUi.INCOMING
                                        MessageDirection.OUTGOING -> MessageDirectionUi.OUTGOING
                                    }
                                    val position = when (item.position) {
                                        MessagePosition.LAST -> MessagePositionUi.LAST
                                        MessagePosition.FIRST -> MessagePositionUi.FIRST
                                        MessagePosition.MIDDLE -> MessagePositionUi.MIDDLE
                                        MessagePosition.SINGLE, MessagePosition.UNKNOWN -> MessagePositionUi.SINGLE
                                    }
                                    PolledChatMessageUi(
                                        item.id,
                                        !item.isRead,
                                        MessageText(item.text),
                                        MessageStatusUi.UNKNOWN,
                                        direction,
                                        position,
                                        item.createdAt,
                                        null
                                    )
                                })
                            }
                            // While checkOutgoing is set, each success clears initialLoading. It
                            // sends NoOutgoingMessages if none of the fetched items is outgoing.
                            if (mutableState.value.checkOutgoing) {
                                mutableState.update { it.copy(initialLoading = false) }
                                val outgoing = messages.items.firstOrNull { it.direction == MessageDirection.OUTGOING }
                                if (outgoing == null) {
                                    events.send(NoOutgoingMessages)
                                }
                            }
                        }
                        is Failure -> {
                            // The count is incremented before the comparison. Starting from 0, the
                            // sixth consecutive failure sends PollingFailed, and so does every
                            // failure after it until a success resets the count.
                            if (++model.retries > 5) {
                                events.send(PollingFailed)
                            }
                        }
                        is NoResult -> Unit
                    }
                    // The interval is read from config in seconds and defaults to 10. Failures and
                    // NoResult wait the same interval before the next try.
                    val seconds = model.appConfig.getValue(ConfigKeys.pollingInterval) as Long?
                    delay(TimeUnit.SECONDS.toMillis(seconds ?: 10L))
                }
                return Unit
            }
            6 -> {
                val service = this.extra as TripService
                // A null response or an empty body returns null, and malformed JSON is caught by
                // runCatching and also returns null. This kind uses the service's Gson instance.
                val info = service.api.fetchTripInfo(this.key.toString())
                val json = service.json
                val body = info?.body
                return if (!body.isNullOrEmpty()) {
                    runCatching { json.fromJson<TripInfo>(body, object : TypeToken<TripInfo>() {}.type) }.getOrNull()
                } else {
                    null
                }
            }
            7 -> {
                // Same null handling as kind 6, but the parse uses a fresh Gson instance.
                val tickets = (this.extra as TripService).api.fetchTickets(this.key.toString())
                val json = Gson()
                val body = tickets?.body
                return if (!body.isNullOrEmpty()) {
                    runCatching { json.fromJson<Tickets>(body, object : TypeToken<Tickets>() {}.type) }.getOrNull()
                } else {
                    null
                }
            }
            8 -> {
                val scope = arg as CoroutineScope
                val service = this.extra as TripService
                // Any exception from the cancel call is caught here instead of propagating.
                val result = runCatching { service.api.cancelBooking(this.key) }
                // A failed request is logged and turned into code 0 with a default CancelPointAddress, so
                // callers never see the exception.
                result.exceptionOrNull()?.let { AppLog.logError(scope, it) }
                val responseBodyWithCancelParams = result.getOrNull()
                    ?: return Pair(0, CancelPointAddress())
                val address = CancelPointAddress(
                    latitude = responseBodyWithCancelParams.lat,
                    longitude = responseBodyWithCancelParams.lon,
                    accuracy = responseBodyWithCancelParams.acc
                )
                // On success, the pair is the server's code and an address built from its lat, lon
                // and acc fields.
                return Pair(responseBodyWithCancelParams.code, address)
            }
            9 -> {
                val service = this.extra as TripService
                val info = service.api.fetchTicketInfo(this.key.toString())
                // Null handling and parsing are left to DataMappers.mapTicketInfo, which gets the
                // raw response and the service's Gson instance.
                return DataMappers.mapTicketInfo(info, service.json)
            }
            10 -> {
                // Same null and parse-failure handling as kind 7, parsing into an AddressList.
                val addresses = (this.extra as TripService).api.fetchAddresses(this.key.toString())
                val json = Gson()
                val body = addresses?.body
                return if (!body.isNullOrEmpty()) {
                    runCatching { json.fromJson<AddressList>(body, object : TypeToken<AddressList>() {}.type) }.getOrNull()
                } else {
                    null
                }
            }
            13 -> {
                val viewModel3: JointTripViewModel = this.receiver as JointTripViewModel
                // isLoading brackets the accept call. It returns to false only if accept returns
                // normally.
                viewModel3.uiState.value = viewModel3.uiState.value.copy(isLoading = true)
                val tripId = ((this.extra as ShortJointTrip) as JointTripItem).id
                viewModel3.tripRepository.accept(this.key, tripId)
                viewModel3.uiState.value = viewModel3.uiState.value.copy(isLoading = false)
                return Unit
            }
            14 -> {
                val viewModel4 = this.receiver as JointTripViewModel
                val orderSelection = viewModel4.selection.value as? OrderSelection
                // The selection is checked against both types. An order selection becomes an ORDER
                // target with a null trip id, a trip selection becomes the trip id with a null
                // target, and any other value gives null for both.
                val target = if (orderSelection != null) RequestTarget(TargetType.ORDER, orderSelection.id, null) else null
                val tripSelection = viewModel4.selection.value as? TripSelection
                val result3 = viewModel4.requestRepository.submit(this.key, this.extra as String, tripSelection?.id, target)
                when (result3) {
                    is Failure -> {
                        // On failure, the sending flag is cleared and the list is refreshed. The
                        // selection and pendingId are left as they were.
                        viewModel4.uiState.update { it.copy(isSending = false) }
                        viewModel4.refresh()
                        return Unit
                    }
                    is Success -> {
                        // On success, the selection is cleared before the events are sent.
                        // RequestSentEvent always reaches collectors before ItemsChangedEvent, and
                        // pendingId is then set to -1.
                        viewModel4.selection.update { null }
                        viewModel4.uiState.update { it.copy(isSending = false) }
                        viewModel4.events.send(RequestSentEvent)
                        viewModel4.events.send(ItemsChangedEvent(j21.f(viewModel4.items.value), true))
                        viewModel4.pendingId.update { -1L }
                        return Unit
                    }
                    NoResult -> return Unit
                }
            }
            15 -> {
                val model3: RideDetails = this.extra as RideDetails
                // The flag passed to getDetail is false. When toDetails returns null, orderFlow
                // keeps its previous value.
                val order = model3.repository.getDetail(this.key, false)
                val details = model3.toDetails(order)
                if (details != null) {
                    model3.orderFlow.setValue(Pair(details, model3.isActive()))
                }
                return Unit
            }
            16 -> {
                val manager: OrdersNotificationManager = this.receiver as OrdersNotificationManager
                val orderRepository = manager.orderStore
                // An unknown id gives a null type, which is passed to update as is.
                val type = manager.findOrderById(this.key)?.type
                return orderRepository.update(this.key, type, this.extra as OrderUpdate)
            }
            18 -> {
                val repository = this.extra as OrderRepository
                val response = repository.storage.confirm(this.key) as SuccessMessageResponse?
                if (response?.success != true) {
                    return response
                }
                // On success, the key's cache entry is replaced, then the order is reloaded. It is
                // invalidated if it is an OrderStatus and saved as a one-element list.
                repository.listCache.holder.value.update(this.key, CacheEntry())
                val order = repository.loadOrder(this.key)
                if (order != null) {
                    runCatching { order as? OrderStatus }.getOrNull()?.invalidate()
                    repository.saveOrders(listOf(order), true, true)
                }
                return response
            }
            // Kinds 19 to 21 delegate straight to storage and return its result.
            19 -> return (this.receiver as OrderRepository).storage.update(this.key, this.extra as OrderPatch)
            20 -> return (this.receiver as OrderRepository).storage.remove(this.key, this.extra as String)
            21 -> return (this.receiver as OrderRepository).storage.clear(this.key, this.extra as List<*>)
            else -> {
                val subscription: CancelNotification = this.extra as CancelNotification
                val producer = arg as ProducerScope<Any?>
                // The listener is registered with the producer and the key, so events it receives
                // can go to that producer.
                val listener = NotificationCancelListener(producer, this.key)
                subscription.target.addListener(listener, true)
                // awaitClose suspends until the producer closes or is cancelled, then removes the
                // listener, so the listener lives exactly as long as the collection.
                producer.awaitClose { subscription.target.removeListener(listener) }
                return Unit
            }
        }
    }
}

/**
 * The ride service sent to the presenter is the parcel's option field.
 */
private val ParcelableRideService.service get() = option

/**
 * Both Intent helpers read from the intent's extras through BundleUtils; the list form also drops
 * null entries.
 */
private fun <T : android.os.Parcelable> android.content.Intent.getParcelableArrayListCompat(key: String, cls: Class<T>) =
    BundleUtils.getParcelableArrayListCompat(extras, key, cls)?.filterNotNull()

private fun <T : android.os.Parcelable> android.content.Intent.getParcelableCompat(key: String, cls: Class<T>) = BundleUtils.getParcelableCompat(extras, key, cls)

// what kind 0 reads (inferred from its lines): the per-key lists it hands on, and the channel's send (its flow's emit).
class ConcurrentHashMapHolder {
    // A ConcurrentHashMap lets kind 0 read while writers replace entries.
    val map = java.util.concurrent.ConcurrentHashMap<Long, List<Any?>>()

    /** kind 18 puts a key's cache entry (the entry becomes the key's list, which kind 0 hands on). */
    fun update(key: Long, entry: CacheEntry) {
        // The key's previous list is discarded and replaced by a one-element list holding the new
        // entry.
        map[key] = listOf(entry)
    }
}

/**
 * Sending is an emit on the channel's flow, so it suspends as that flow's emit does.
 */
private suspend fun <T> EventChannel<T>.send(value: T) = flow.emit(value)

// what kind 11 reads (the menu click's report), under the built names: the login is the user flow's
// (CoroutineDispatchers.observe), its server time TimeValue's (serverTimeMillis), the event goes out on the MAIN socket as
// EventDispatcher sends the stored clicks ("menu_clicks"), the account's region is the signed-in user's city (as
// ItemOptionsLoader reads the clicks by it), and the click is kept in the menu_clicks table (PromoRepository).
/** Kind 11's holder (inferred from its lines): the signed-in login, the MAIN socket's sender, the clicks' repository. */
class CredentialsHolder(val sessionStore: SessionStore, val analytics: AuthSessionRunner, val repository: SessionRepository)

/** Kind 11's repository: the signed-in user's credentials (its city) and the menu clicks' store. */
class MenuClickRepository(val accountStore: Lazy<CredentialsStore>, val menuApi: Lazy<PromoRepository>)

/**
 * Each helper below only renames a call; none adds logic of its own.
 */
private fun SessionStore.observeLogin() = observe()
private fun LoginResponseDto.toLoginInfo() = ViewUtils.toTimeValue(this)
private fun TimeValue.serverTimeNow() = serverTimeMillis(this)
private suspend fun AuthSessionRunner.track(key: String, event: AnalyticsEvent) = sendWithNotify(key, event)
/**
 * Encoding uses the shared Gson from GsonHelper, not a new instance.
 */
private object EventJson { fun encode(value: Any?): String = GsonHelper.gson.toJson(value) }
private fun CredentialsStore.getAccount() = getCredentials()
private val User.region get() = location

// what kind 17 (the waiting-timestamp event) reads, under the built names: the logger's login store is its
// CoroutineDispatchers (kind 11's SessionStore), the trip's external time its server clock (TimeSync, as remainingWaitTime
// reads it), the login's server timestamp and receive time TimeValue's (the sign-in answer's ServerTime, the moment it came).
private val OrderEventLogger.sessionStore get() = featureFlags
/**
 * The trip's external time comes from its server clock, which kind 17 reads in milliseconds.
 */
private val OrderStatus.externalTime get() = serverClock
private fun TimeSync.timestamp() = currentTimeMillis()

// kind 16 reads the order's type as a property (OrderStatus.type()).
private val OrderStatus.type get() = type()
