/*
 * Runs one of many suspend actions behind a single `suspend (Any?) -> Any?` object, picking the
 * action by the integer `variant`. `invoke` routes each variant to one private method, which casts
 * the three captured slots and the receiver to the types that case needs. Depending on the case,
 * the receiver is a coroutine scope, a flow collector, a view state or an API response. The
 * actions include JSON fetches, a store's reduce loop, lifecycle-bound collection, order and route
 * updates, and flows that emit start, success or failure events. Variant 2 creates variant-1
 * instances to forward each mapped state, and the top-level helpers adapt calls for the variants.
 */
package unnamed

import com.priravik.tea.ReduceResult
import com.priravik.tea.StateUpdate
import com.priravik.tea.Store
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.FlowCollector
import unnamed.AnalyticsTracker as EventReporter
import unnamed.ConnectionMessage as ShowMessage
import unnamed.MessageSettingKey as SettingKey
// Variants 0 and 19's host lookup: the app's host resolver.
import unnamed.HostResolverImpl as DefaultUrlProvider
// what variants 2, 12, 20, 25-28 and the else read (MultiStateSuspendLambdaRoles.kt): the other versions' names.
import unnamed.OnEachFlow as ActionFlow
import android.os.Vibrator
import com.priravik.priravik.feature.services.tracking.TrackingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Every slot is cast only when `invoke` runs, so a slot or receiver of the wrong type throws
 * ClassCastException at call time, not at construction.
 */
@Suppress("UNCHECKED_CAST")
class MultiStateSuspendLambda(
    private val capturedA: Any?,
    private val capturedB: Any?,
    private val capturedC: Any?,
    private val variant: Int,
) : suspend (Any?) -> Any? {

    /**
     * Leaves capturedA null, so it only suits variants that never read capturedA.
     */
    constructor(capturedB: Any?, capturedC: Any?, variant: Int) : this(null, capturedB, capturedC, variant)

    /**
     * Leaves both capturedA and capturedB null; only variants that read capturedC alone, or
     * nothing, can use it.
     */
    constructor(capturedC: Any?, variant: Int) : this(null, null, capturedC, variant)

    /**
     * Any variant not listed here, including 22 and negative numbers, falls to `estimatePoint`,
     * which returns a Success or Failure instead of Unit.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (variant) {
        0 -> fetchPrimaryJson()
        5 -> openNextScreen()
        11 -> completeDeferred(receiver as CoroutineScope)
        13 -> collectStarted()
        14 -> collectResumed()
        15 -> runStore(receiver as CoroutineScope)
        6 -> submit(receiver as FlowCollector<Any?>)
        1 -> applyViewState(receiver as ViewState)
        3 -> sendDelayedMessage()
        4 -> saveItem(receiver as FlowCollector<Any?>)
        7 -> deleteItem(receiver as FlowCollector<Any?>)
        8 -> launchIfEnabled()
        9 -> selectItem()
        10 -> selectRange()
        16 -> checkConnection()
        17 -> reportEvent()
        18 -> loadOrderResult()
        21 -> saveAndReloadOrders()
        23 -> sendOrderText()
        24 -> reloadIfChanged()
        19 -> fetchSecondaryJson()
        12 -> deliverResult(receiver as FlowCollector<Any?>)
        2 -> bindState()
        20 -> repeatAlerts(receiver as CoroutineScope)
        25 -> replaceSecondPoint()
        26 -> applyCurrentLocation()
        27 -> handleMissingOrder(receiver as ApiResponse)
        28 -> refreshAndRestart(receiver as CoroutineScope)
        else -> estimatePoint()
    }

    /**
     * Builds a GET request from the endpoint's path and headers, with the host resolved by the
     * fetcher's URL provider. Exceptions from resolving or executing are not caught and reach the
     * caller. A body Gson cannot parse is logged and yields null, and the outer runCatching also
     * turns a throw from the logging step into null.
     */
    private suspend fun fetchPrimaryJson(): Any? {
        val fetcher = capturedC as PrimaryJsonFetcher
        val client = fetcher.apiClient
        val method = HttpMethod.GET
        val url = (fetcher.urlProvider as DefaultUrlProvider).resolve(PrimaryJsonEndpoint.descriptor.second)
        val request = Request2(method, url, headers = PrimaryJsonEndpoint.descriptor.third)
        // The second argument is the retry count handed to executeWithRetry; 0 is passed here.
        val response = client.execute(request, 0)
        return runCatching {
            val parsed = runCatching { JsonParser.gson.fromJson(response.body, PrimaryResponseType().type) }
            parsed.exceptionOrNull()?.let { logError(JsonParser, it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    /**
     * Both capturedB and capturedC are cast to the profile activity: the first supplies the router
     * and the incoming intent, the second is passed to the router. Calling finish after
     * startActivity removes the current screen once the next one is launched.
     */
    private suspend fun openNextScreen(): Any? {
        val activity = capturedB as RequiredProfileActivity
        val router = activity.navigationRouter
        val intent = router.resolveIntent(activity.intent, capturedC as RequiredProfileActivity)
        activity.startActivity(intent)
        activity.finish()
        return Unit
    }
    /**
     * Moves the block's outcome into the deferred instead of throwing. A value completes it
     * normally, and any exception completes it exceptionally, so an awaiting caller sees the error
     * there.
     */
    private suspend fun completeDeferred(scope: CoroutineScope): Any? {
        val deferred = capturedB as CompletableDeferred<Any?>
        val block = capturedC as suspend CoroutineScope.() -> Any?
        val result = runCatching { block(scope) }
        val error = result.exceptionOrNull()
        if (error == null) {
            deferred.complete(result.getOrNull())
        } else {
            deferred.completeExceptionally(error)
        }
        return Unit
    }

    /**
     * Collects the store's state only while the lifecycle is at least STARTED. flowWithLifecycle
     * stops upstream collection below that state, restarts it on return and completes when the
     * lifecycle is destroyed, so this call suspends until then.
     */
    private suspend fun collectStarted(): Any? {
        val state = (capturedA as Store).state
        state.flowWithLifecycle(capturedB as Lifecycle, Lifecycle.State.STARTED)
            .collect(CallbackAdapter(capturedC as (Any?) -> Unit, 0))
        return Unit
    }

    /**
     * Same as the STARTED case, but for an arbitrary flow gated on RESUMED, with the callback
     * adapter created with 1 instead of 0.
     */
    private suspend fun collectResumed(): Any? {
        val source = capturedA as Flow<Any?>
        source.flowWithLifecycle(capturedB as Lifecycle, Lifecycle.State.RESUMED)
            .collect(CallbackAdapter(capturedC as (Any?) -> Unit, 1))
        return Unit
    }

    /**
     * Processes one message per pass while the scope is active. The receive suspends until a
     * message arrives, and every command and effect of one message is dispatched before the next
     * message is taken.
     */
    private suspend fun runStore(scope: CoroutineScope): Any? {
        val store = capturedC as Store
        while (scope.isActive) {
            val message = store.messages.receive()
            val reducer = store.reducer
            val state = store.state
            // The reducer writes into this holder, seeded with the current state, and its state,
            // commands and effects are read back only after `reduce` returns.
            val update = StateUpdate(state.value)
            reducer.reduce(update, message)
            val result = ReduceResult(update.state, update.commands, update.effects)
            val newState = result.state
            // A null state from the reducer keeps the current value, so StateFlow observers see no
            // new emission for that message.
            if (newState != null) {
                state.value = newState
            }
            // Commands are handled one by one before any effect is emitted, so an effect never
            // reaches collectors ahead of its message's commands.
            for (command in result.commands) {
                store.commandHandler.handle(command)
            }
            for (effect in result.effects) {
                store.effects.emit(effect)
            }
        }
        return Unit
    }

    /**
     * Always emits SubmitStarted first, then exactly one SubmitCompleted or SubmitFailed. A value
     * of 0 completes with EmptyPayload without calling the service.
     */
    private suspend fun submit(collector: FlowCollector<Any?>): Any? {
        val context = capturedC as ResourceContext
        collector.emit(SubmitStarted)
        val request = capturedB as SubmitRequest
        val value = request.value
        if (value == 0) {
            collector.emit(SubmitCompleted(EmptyPayload))
            return Unit
        }
        val outcome = (context.service as SubmitService).submit(value, request.targetId)
        if (outcome is Success) {
            collector.emit(SubmitCompleted(null))
        } else {
            // An outcome that is neither Success nor Failure, or a Failure without a message,
            // falls back to the generic error string. For example, a Failure whose error message
            // is null emits SubmitFailed with that string.
            val error = if (outcome is Failure) outcome.error else null
            val message = error?.message
                ?: context.strings.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            collector.emit(SubmitFailed(message))
        }
        return Unit
    }

    /**
     * Each state emitted by variant 2's binding ends up here, applied to the view captured
     * alongside the binder.
     */
    private suspend fun applyViewState(state: ViewState): Any? {
        (capturedB as StateBinder).applyState(capturedC as BoundView, state)
        return Unit
    }

    /**
     * Waits for the configured delay before sending; a missing setting gives 0L, so the message is
     * sent at once.
     */
    private suspend fun sendDelayedMessage(): Any? {
        val viewModel = capturedB as PendingMessageViewModel
        val delayMillis = viewModel.settings.getLong(SettingKey.SEND_DELAY) ?: 0L
        delay(delayMillis)
        val sender = viewModel.sender
        // The token is read after the delay, so a token that changed while waiting is the one that
        // is sent.
        val token = viewModel.tokenProvider.token(TokenKind.PRIMARY)
        sender.send(token, capturedC as String)
        return Unit
    }

    /**
     * ItemSaved is emitted only after `save` returns; if `save` throws, nothing is emitted and the
     * exception reaches the flow's collector.
     */
    private suspend fun saveItem(collector: FlowCollector<Any?>): Any? {
        val event = capturedC as SaveItem
        val saver = (capturedB as ItemActionHost).target as ItemSaver
        saver.repository.save(event.key)
        collector.emit(ItemSaved(event.key))
        return Unit
    }

    /**
     * Like saveItem: ItemDeleted is emitted only once `delete` has returned without throwing.
     */
    private suspend fun deleteItem(collector: FlowCollector<Any?>): Any? {
        val deleter = (capturedB as ItemActionHost).target as ItemDeleter
        deleter.repository.delete((capturedC as DeleteItem).key)
        collector.emit(ItemDeleted)
        return Unit
    }

    /**
     * `first()` suspends until the enabled flow yields a value and then takes it, so a false value
     * skips the launch.
     */
    private suspend fun launchIfEnabled(): Any? {
        val launcher = capturedA as FeatureLauncher
        if (launcher.enabled.first()) {
            launcher.open(capturedB as Context, capturedC as LaunchTarget)
        }
        return Unit
    }

    /**
     * The tracker is notified before the store changes, for both single-item and range selection.
     */
    private suspend fun selectItem(): Any? {
        (capturedA as SelectionTracker).onItemChanged()
        (capturedB as RangeSelectionStore).selectItem((capturedC as ItemSelection).index)
        return Unit
    }

    private suspend fun selectRange(): Any? {
        (capturedA as SelectionTracker).onRangeChanged()
        val range = capturedC as RangeSelection
        (capturedB as RangeSelectionStore).selectRange(range.start, range.end)
        return Unit
    }

    /**
     * The deferreds are awaited in order: if A fails, the message is emitted without awaiting B.
     * If A does not fail, B decides; for example, A Success and B Failure still shows the message.
     */
    private suspend fun checkConnection(): Any? {
        // The message is shown as soon as either request has failed.
        if ((capturedA as Deferred<*>).await() !is Failure) {
            if ((capturedB as Deferred<*>).await() !is Failure) {
                return Unit
            }
        }
        val viewModel = capturedC as ConnectionViewModel
        val events = viewModel.events
        val message = viewModel.strings.getString(com.pyaterochka.client.R.string.ConnectionLostMsg)
        events.emit(ShowMessage(message))
        return Unit
    }

    /**
     * The parameter map is cast unchecked to `Map<String, Any?>` in the top-level helper;
     * non-string keys are not rejected there.
     */
    private suspend fun reportEvent(): Any? {
        (capturedA as EventReporter).report(capturedB as String, capturedC as Map<*, *>)
        return Unit
    }

    /**
     * Loads the order by the captured id with the flag false, and returns the loader's conversion
     * of it as the lambda's result.
     */
    private suspend fun loadOrderResult(): Any? {
        val loader = capturedB as OrderResultLoader
        val order = loader.orderRepository.loadOrder(capturedC as Long, false)
        return loader.toResult(order)
    }

    /**
     * Same request and parsing path as fetchPrimaryJson, but with the secondary endpoint and
     * response type.
     */
    private suspend fun fetchSecondaryJson(): Any? {
        val fetcher = capturedC as SecondaryJsonFetcher
        val client = fetcher.apiClient
        val method = HttpMethod.GET
        val url = (fetcher.urlProvider as DefaultUrlProvider).resolve(SecondaryJsonEndpoint.descriptor.second)
        val request = Request2(method, url, headers = SecondaryJsonEndpoint.descriptor.third)
        val response = client.execute(request, 0)
        return runCatching {
            val parsed = runCatching { JsonParser.gson.fromJson(response.body, SecondaryResponseType().type) }
            parsed.exceptionOrNull()?.let { logError(JsonParser, it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    /**
     * A null list skips the save, but the reload below still runs, so cachedOrders is refreshed
     * either way.
     */
    private suspend fun saveAndReloadOrders(): Any? {
        val orders = capturedB as List<*>?
        if (orders != null) {
            (capturedC as OrdersViewModel).orderRepository.saveOrders(orders, true, true)
        }
        val viewModel = capturedC as OrdersViewModel
        // copyList makes a new list from the loaded orders, and a null load leaves cachedOrders
        // null.
        viewModel.cachedOrders = copyList(viewModel.orderRepository.loadOrders())
        return Unit
    }

    /**
     * Sends the current order's id with the two captured strings, then posts the service's reply
     * to textValue.
     */
    private suspend fun sendOrderText(): Any? {
        val viewModel = capturedA as TripOrderViewModel
        val textService = viewModel.textService
        val orderId = viewModel.order.id()
        val text = textService.send(orderId, capturedB as String, capturedC as String)
        viewModel.textValue.post(text)
        return Unit
    }

    /**
     * Reloads only when the view model asks for it and the route key differs from the previous
     * order's. For example, equal route keys mean no reload, even if shouldReload returns true.
     */
    private suspend fun reloadIfChanged(): Any? {
        val viewModel = capturedC as TripOrderViewModel
        val updated = capturedA as TripOrder
        val sameKey = updated.routeKey() == (capturedB as TripOrder).routeKey()
        if (viewModel.shouldReload(updated) && !sameKey) {
            viewModel.reloadOrder(updated)
        }
        return Unit
    }

    // Variants 0 and 19's parser: the app's Gson, its answer read as Any? (a nested object: a top-level JsonParser is
    // SendTemplateContinuation's).
    private object JsonParser { val gson = AnyJson }

    /**
     * Cancels the binder's previous job first, so at most one collection started here runs per
     * binder; calling it again replaces the earlier binding.
     */
    private suspend fun bindState(): Any? {
        val binder = capturedB as StateBinder
        binder.job?.cancel()
        val repository = binder.stateRepository
        val states = MappedStateFlow(6, asReadOnly(repository.store.state), repository)
        // Each emitted state is handed to a variant-1 lambda bound to the same binder and view.
        val action = MultiStateSuspendLambda(binder, capturedC as BoundView, 1)
        // The launched job is stored on the binder, so the next bindState call can cancel it.
        binder.job = ActionFlow(states, action, 3).launchIn(binder.scope)
        return Unit
    }

    /**
     * Every 5000 ms while the scope is active, it vibrates only when the app is not in the
     * foreground. The deprecated pattern call starts after 0 ms, alternates 300 ms on and off, and
     * -1 means no repeat. Vibration errors are logged, not thrown. A non-null alert is shown on
     * every pass, whether or not the app is in the foreground.
     */
    @Suppress("DEPRECATION")
    private suspend fun repeatAlerts(scope: CoroutineScope): Any? {
        val alert = capturedC as TrackingAlert?
        val service = capturedB as TrackingService
        while (scope.isActive) {
            delay(5000L)
            val applicationContext = service.applicationContext
            if (!isInForeground(applicationContext)) {
                val result = runCatching {
                    val vibrator = service.applicationContext.getSystemService("vibrator") as? Vibrator
                    if (vibrator != null) {
                        vibrator.vibrate(longArrayOf(0L, 300L, 300L, 300L, 300L), -1)
                        Unit
                    } else {
                        null
                    }
                }
                result.exceptionOrNull()?.let { logError(scope, it) }
            }
            if (alert != null) {
                service.notificationHelper.show(alert)
            }
        }
        return Unit
    }

    /**
     * Edits a clone, so the view model's order is untouched until applyOrder. A route with more
     * than one point gets index 1 replaced, otherwise the point is appended. For example, [A]
     * becomes [A, P], and [A, B, C] becomes [A, P, C]. The addresses are normalized before the
     * route is replaced, and the order is reloaded afterwards.
     */
    private suspend fun replaceSecondPoint(): Any? {
        val viewModel = capturedB as TripOrderViewModel
        val orders = viewModel.orderRepository
        val loading = viewModel.loading
        val updated = viewModel.order.clone()
        loading.post(true)
        val size = updated.routePoints().size
        val point = capturedC as EstimatedPoint
        if (size > 1) {
            updated.routePoints()[1] = toWaypoint(point)
        } else {
            updated.routePoints().add(toWaypoint(point))
        }
        val normalizer = viewModel.routeNormalizer
        val addresses = updated.addresses()
        val normalized = normalizer.normalize(normalizer.config, addresses)
        orders.replaceRoute(updated, normalized, false)
        viewModel.applyOrder(updated)
        orders.loadOrder(updated.id(), true)
        viewModel.updateState(false)
        loading.post(false)
        return Unit
    }

    /**
     * firstOrNull yields null if the location flow completes without a value; the address is then
     * null and is still passed to applyLocation.
     */
    private suspend fun applyCurrentLocation(): Any? {
        val viewModel = capturedC as TripOrderViewModel
        val order = viewModel.order
        val location = viewModel.locationSource.observe().firstOrNull()
        val address = if (location != null) toAddressPoint(location) else null
        viewModel.applyLocation(order, address)
        return Unit
    }

    /**
     * Acts only on 404 responses whose request carries the RelatedToTrip header. The order id is
     * taken from the first non-blank source, for example orders/12345678901/status gives
     * 12345678901.
     */
    private suspend fun handleMissingOrder(response: ApiResponse): Any? {
        val request = response.request
        if (!request.headers.containsKey("RelatedToTrip") || response.code != 404) {
            return Unit
        }
        // The order id comes from the request parameters, or else from a long digit run in the URL.
        val orderId = (request.params["orderId"] as String?)?.takeUnless { it.isBlank() }
            ?: (request.params["id"] as String?)?.takeUnless { it.isBlank() }
            ?: Regex("\\d{10,}").find(request.url)?.value
            ?: return Unit
        val orders = capturedC as TripOrdersRepository
        // Lookup, id parsing and removal failures are all swallowed; for example, a 20-digit run
        // overflows Long in toLong and the call just returns Unit.
        runCatching {
            val order = orders.findOrder(orderId.toLong())
            if (order != null) {
                val trip = runCatching { order }.getOrNull()
                // The target is non-null only when the found order is a TripOrder, since
                // collectItems keeps TripOrder entries alone.
                val target = if (collectItems(listOfNotNull<OrderEntry>(trip)).isEmpty()) null else order
                if (target != null) {
                    orders.removeOrder(target.id())
                    orders.reload()
                }
            }
        }
        return Unit
    }

    /**
     * After a clearing refresh, an active repository gets its previous refresh job cancelled and a
     * new one launched on Dispatchers.IO. The new job is stored, so the next call cancels it in
     * turn.
     */
    private suspend fun refreshAndRestart(scope: CoroutineScope): Any? {
        val orders = capturedB as TripOrdersRepository
        orders.refreshLocked(clear = true)
        if (orders.active) {
            orders.refreshJob?.cancel()
            orders.refreshJob = scope.launch(
                Dispatchers.IO,
                block = OrderRefreshTask(orders, capturedC as RefreshOptions, null, 1),
            )
        }
        return Unit
    }

    private suspend fun estimatePoint(): Any? {
        val point = capturedB as EstimatedPoint?
        val calculator = capturedA as EstimateCalculator
        // Disabled, a null point and an already estimated point all return Failure(null)
        // without calling the service.
        if (!calculator.enabled.first()) {
            return Failure(null)
        }
        if (point == null) {
            return Failure(null)
        }
        if (point.estimateValue != null) {
            return Failure(null)
        }
        // The region id may be null when the provider's current value has no region, and it is
        // passed to the service as is.
        val service = calculator.estimateService
        val regionId = calculator.regionProvider.current().region?.id
        val estimate = service.estimate(regionId, capturedC as Long?, routeRequestOf(toWaypoint(point)))
        // A null estimate gives value 0. For example, a point with no estimateValue and a service
        // returning null yields Success with estimateValue 0.
        val value = estimate?.value() ?: 0
        return Success(point.copy(estimateValue = value))
    }

    /**
     * A null from activityRef emits ResultError with the generic message. Otherwise the intent
     * extra picks the mode: INTERNAL publishes to the bus and emits ResultHandledInternally, and
     * any other outcome emits ReturnResult.
     */
    private suspend fun deliverResult(collector: FlowCollector<Any?>): Any? {
        val context = capturedC as ResourceContext
        val request = capturedB as ResultRequest
        val result = request.result
        val activity = request.activityRef.get()
        if (activity != null) {
            val intent = activity.intent
            val mode = runCatching {
                val stringExtra = intent.getStringExtra("extraResultHandlingMode")
                // A missing extra becomes an empty name, so valueOf throws
                // IllegalArgumentException. That error is logged at SEVERE, and the result is then
                // returned to the caller through ReturnResult.
                ResultHandlingMode.valueOf(stringExtra ?: "")
            }
            mode.exceptionOrNull()?.let {
                Logger.getLogger(ResultDispatcher::class.java.simpleName).log(Level.SEVERE, null, it)
            }
            if (mode.getOrNull() == ResultHandlingMode.INTERNAL) {
                (context.service as ResultBus).publish(toResultPayload(result))
                collector.emit(ResultHandledInternally)
            } else {
                collector.emit(ReturnResult(result))
            }
        } else {
            val message = context.strings.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            collector.emit(ResultError(Exception(message)))
        }
        return Unit
    }
}

/** Variant 21's copy of the reloaded orders. */
private fun copyList(list: List<*>?): List<*>? = list?.toList()

/** Variant 17's report: an analytics event with its parameters to the app's tracker. */
@Suppress("UNCHECKED_CAST")
private fun EventReporter.report(name: String, params: Map<*, *>) = reportEvent(name, params as Map<String, Any?>, this)

/*
 * Variants 0 and 19's fetchers (written from their lines, as CoroutineStateMachine.fetchCellTariffParams' owner):
 * an api client and a host resolver; the host's URL and the request run with retries are the build's own calls. Their
 * paths stand in no line: paths of our own (README, unserved); their answers are read as plain maps.
 */
class PrimaryJsonFetcher(val apiClient: NetworkRouter, val urlProvider: HostResolver)
class SecondaryJsonFetcher(val apiClient: NetworkRouter, val urlProvider: HostResolver)
/**
 * Only the path (second) and the headers (third) are read by the fetcher; the headers map is
 * empty, so the request carries no extra headers.
 */
private object PrimaryJsonEndpoint { val descriptor = Triple(HttpMethod.GET, "api/v1/json/primary", emptyMap<String, String>()) }
private object SecondaryJsonEndpoint { val descriptor = Triple(HttpMethod.GET, "api/v1/json/secondary", emptyMap<String, String>()) }
/**
 * A TypeToken subclass keeps the generic type, so Gson parses the body into a `Map<String, Any?>`
 * rather than a raw type.
 */
private class PrimaryResponseType : com.google.gson.reflect.TypeToken<Map<String, Any?>>()
private class SecondaryResponseType : com.google.gson.reflect.TypeToken<Map<String, Any?>>()
/**
 * Delegates to the shared Gson instance; a malformed body throws here, and the fetchers catch and
 * log that.
 */
private object AnyJson { fun fromJson(body: String?, type: java.lang.reflect.Type): Any? = GsonHelper.gson.fromJson(body, type) }
/**
 * Hands the endpoint path to the resolver's host lookup, and its answer becomes the request URL.
 */
private suspend fun DefaultUrlProvider.resolve(path: String) = queryHostCandidate(path)
/**
 * Forwards the retry count unchanged to executeWithRetry.
 */
private suspend fun NetworkRouter.execute(request: Request2, retries: Int) = executeWithRetry(request, retries)

// the helpers variants 2, 12, 20, 25-28 and the else call (inferred where a body is read from a name and its use).
/** Variant 2's mapping of the store's state (no line says into what: the state as it is). */
private fun MappedStateFlow(kind: Int, upstream: kotlinx.coroutines.flow.StateFlow<*>, repository: Any?) = MappedStateFlow(upstream, kind)

/**
 * A cast, not a copy: the read-only view is the same instance, so it still reflects every write to
 * the store's state.
 */
private fun asReadOnly(state: kotlinx.coroutines.flow.MutableStateFlow<*>) = state as kotlinx.coroutines.flow.StateFlow<*>

private fun isInForeground(context: Context) = AppUtils.isAppInForeground(context)

/** A point as a route's waypoint: its location. */
private fun toWaypoint(point: EstimatedPoint) = GeoPoint(point.latitude, point.longitude)

/**
 * A route request here is a single-element list holding the waypoint.
 */
private fun routeRequestOf(waypoint: Any?) = listOf(waypoint)

/** The current location as the order's address point: its coordinates. */
private fun toAddressPoint(location: Any?) = location as? GeoPoint

/** The orders whose items the trip screen keeps (its trip orders). */
private fun collectItems(orders: List<OrderEntry>) = orders.filterIsInstance<TripOrder>()

/** The hand-back's payload: the result as it is. */
private fun toResultPayload(result: Any?) = result

/** Variant 28's refresh (1): the orders loaded again. */
@Suppress("UNUSED_PARAMETER")
private fun OrderRefreshTask(orders: TripOrdersRepository, options: RefreshOptions, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    { orders.reload() }
