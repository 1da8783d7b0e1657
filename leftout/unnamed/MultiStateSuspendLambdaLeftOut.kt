/*
 * MultiStateSuspendLambda's variants that no file constructs (grep MultiStateSuspendLambda across
 * src+pending: only variants 6 and 12, by SessionFlowCoroutine's cases 4 and 8, which nobody constructs
 * and which stand in SessionFlowCoroutineLeftOut.kt) and whose names exist nowhere in the
 * tree (PrimaryJsonFetcher, StateBinder, PendingMessageViewModel, ItemSaver, SelectionTracker,
 * CallbackCollector, EstimateCalculator ...), or that copy room's InvalidationTracker trigger sync
 * (syncTriggers, variant 22); lead's 17:45 / 18:00 decisions. Moved here verbatim with their invoke
 * arms and the imports only they used; left out of the build (the README lists it). In
 * MultiStateSuspendLambda these variants reach `else -> Unit`. Variants 13 and 14 (store state while
 * started, news while resumed) are back in MultiStateSuspendLambda: com.priravik.tea.bindStore builds them.
 * Variants 1, 3, 4, 6-10, 16-18, 21, 23 and 24 are back too (s24/msc: the plain roles they read stand in
 * MultiStateSuspendLambdaRoles.kt; EventReporter = AnalyticsTracker). Variants 0 and 19 (the two JSON fetches) are back too (s26/lm).
 */
package unnamed

import android.content.Context
import unnamed.OnEachFlow as ActionFlow
import android.os.Vibrator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.priravik.priravik.feature.services.tracking.TrackingService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.FlowCollector
import java.util.logging.Level
import java.util.logging.Logger

internal object MultiStateSuspendLambdaLeftOut {
    // MultiStateSuspendLambda.invoke's arms for the variants moved here.
    suspend fun MultiStateSuspendLambda.invokeLeftOut(receiver: Any?): Any? = when (variant) {
        12 -> deliverResult(receiver as FlowCollector<Any?>)
        2 -> bindState()
        20 -> repeatAlerts(receiver as CoroutineScope)
        22 -> syncTriggers(receiver as PooledSession)
        25 -> replaceSecondPoint()
        26 -> applyCurrentLocation()
        27 -> handleMissingOrder(receiver as ApiResponse)
        28 -> refreshAndRestart(receiver as CoroutineScope)
        else -> estimatePoint()
    }


    private suspend fun bindState(): Any? {
        val binder = capturedB as StateBinder
        // Cancelling the previous collection first keeps at most one state collector per binder.
        binder.job?.cancel()
        val repository = binder.stateRepository
        val states = MappedStateFlow(6, asReadOnly(repository.store.state), repository)
        // Each emitted state is handed to a variant-1 lambda bound to the same binder and view.
        val action = MultiStateSuspendLambda(binder, capturedC as BoundView, 1)
        binder.job = ActionFlow(states, action, 3).launchIn(binder.scope)
        return Unit
    }


    @Suppress("DEPRECATION")
    private suspend fun repeatAlerts(scope: CoroutineScope): Any? {
        val alert = capturedC as TrackingAlert?
        val service = capturedB as TrackingService
        // The first alert comes after 5 s, then one every 5 s. The notification is shown on every
        // tick regardless of foreground state.
        while (scope.isActive) {
            delay(5000L)
            val applicationContext = service.applicationContext
            if (!isInForeground(applicationContext)) {
                val result = runCatching {
                    val vibrator = service.applicationContext.getSystemService("vibrator") as? Vibrator
                    if (vibrator != null) {
                        // The pattern alternates off and on from 0 ms: two 300 ms pulses with a
                        // 300 ms gap and a trailing pause. -1 plays it once.
                        vibrator.vibrate(longArrayOf(0L, 300L, 300L, 300L, 300L), -1)
                        Unit
                    } else {
                        null
                    }
                }
                // A vibration failure is only logged and the loop keeps running.
                result.exceptionOrNull()?.let { logError(scope, it) }
            }
            if (alert != null) {
                service.notificationHelper.show(alert)
            }
        }
        return Unit
    }

    private suspend fun syncTriggers(session: PooledSession): Any? {
        // Inside an open transaction the sync is skipped entirely.
        if (session.inTransaction()) {
            return Unit
        }
        val tracker = capturedC as TriggerTracker
        val state = tracker.syncState
        val lock = state.lock
        // The outer lock serialises syncs. running is reset in the finally block even if the
        // transaction throws.
        lock.lock()
        try {
            state.running = true
            // Work out which tables need their triggers added or removed since the last sync.
            val actions: Array<TableAction?>? = state.stateLock.withLock {
                // dirty is cleared under stateLock. A table is active when its count is above
                // zero. For example, counts [2, 0] with states [false, true] give [ADD, REMOVE]
                // and states [true, false].
                if (state.dirty) {
                    state.dirty = false
                    val length = state.counts.size
                    val result = arrayOfNulls<TableAction>(length)
                    var changed = false
                    for (index in 0 until length) {
                        val active = state.counts[index] > 0L
                        val states = state.states
                        val action = if (active != states[index]) {
                            states[index] = active
                            changed = true
                            if (active) TableAction.ADD else TableAction.REMOVE
                        } else {
                            TableAction.NO_OP
                        }
                        result[index] = action
                    }
                    // Null means nothing changed, so no transaction is opened.
                    if (changed) result else null
                } else {
                    null
                }
            }
            try {
                if (actions != null && actions.isNotEmpty()) {
                    session.runInTransaction(
                        TransactionMode.IMMEDIATE,
                        TriggerSyncBlock(actions, tracker, session, null),
                    )
                }
            } finally {
                state.running = false
            }
        } finally {
            lock.unlock()
        }
        return Unit
    }

    private suspend fun replaceSecondPoint(): Any? {
        val viewModel = capturedB as OrderViewModel
        val orders = viewModel.orderRepository
        val loading = viewModel.loading
        val updated = viewModel.order.clone()
        // loading is set before the route edit and cleared only after the reload and state update.
        loading.post(true)
        val size = updated.routePoints().size
        val point = capturedC as RoutePoint
        // Index 1 is replaced when it exists, otherwise the point is appended. For example, [A, B,
        // C] becomes [A, P, C], and [A] becomes [A, P].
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

    private suspend fun applyCurrentLocation(): Any? {
        val viewModel = capturedC as OrderViewModel
        val order = viewModel.order
        // Only the first location is used. A flow that completes without emitting gives a null
        // address.
        val location = viewModel.locationSource.observe().firstOrNull()
        val address = if (location != null) toAddressPoint(location) else null
        viewModel.applyLocation(order, address)
        return Unit
    }

    private suspend fun handleMissingOrder(response: ApiResponse): Any? {
        val request = response.request
        // Only 404 responses to requests tagged RelatedToTrip are handled.
        if (!request.headers.containsKey("RelatedToTrip") || response.code != 404) {
            return Unit
        }
        // The order id comes from the request parameters, or else from a long digit run in the URL.
        val orderId = (request.params["orderId"] as String?)?.takeUnless { it.isBlank() }
            ?: (request.params["id"] as String?)?.takeUnless { it.isBlank() }
            ?: Regex("\\d{10,}").find(request.url)?.value
            ?: return Unit
        val orders = capturedC as OrderRepository
        // Every failure is swallowed here. A digit run too long for Long, for example 20 digits,
        // makes toLong throw and nothing is removed.
        runCatching {
            val order = orders.findOrder(orderId.toLong())
            if (order != null) {
                val trip = runCatching { order as? TripOrder }.getOrNull()
                // A non-TripOrder gives an empty input list. The order is removed only when
                // collectItems returns something for it.
                val target = if (collectItems(listOfNotNull<Order>(trip)).isEmpty()) null else order
                if (target != null) {
                    orders.removeOrder(target.id())
                    orders.reload()
                }
            }
        }
        return Unit
    }

    private suspend fun refreshAndRestart(scope: CoroutineScope): Any? {
        val orders = capturedB as OrderRepository
        orders.refreshLocked(clear = true)
        // The old refresh job is cancelled before the new one is launched on IO, keeping at most
        // one running.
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
        val point = capturedB as RoutePoint?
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
        val service = calculator.estimateService
        val regionId = calculator.regionProvider.current().region?.id
        val estimate = service.estimate(regionId, capturedC as Long?, routeRequestOf(toWaypoint(point)))
        // A null estimate or null value is stored as 0.
        val value = estimate?.value() ?: 0
        return Success(point.copy(estimateValue = value))
    }

    private suspend fun deliverResult(collector: FlowCollector<Any?>): Any? {
        val context = capturedC as ResourceContext
        val request = capturedB as ResultRequest
        val result = request.result
        val activity = request.activityRef.get()
        if (activity != null) {
            val intent = activity.intent
            // A missing extra becomes valueOf(""), which throws. That is logged and treated as not
            // INTERNAL, so the result is returned to the caller.
            val mode = runCatching {
                val stringExtra = intent.getStringExtra("extraResultHandlingMode")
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
