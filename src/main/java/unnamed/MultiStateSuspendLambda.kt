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
import unnamed.ItemActionHost as ActionHost
import unnamed.RangeSelectionStore as SelectionStore
import unnamed.ConnectionMessage as ShowMessage
import unnamed.MessageSettingKey as SettingKey
import unnamed.TripOrderViewModel as OrderViewModel
import unnamed.OrderResultLoader as OrderDetailsLoader
// Variants 0 and 19's host lookup: the app's host resolver.
import unnamed.HostResolverImpl as DefaultUrlProvider

/**
 * Each instance runs exactly one body chosen by variant. The captured slots are cast to whatever
 * that body expects, so a wrong slot type fails with ClassCastException only when invoked.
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
     * Leaves capturedA and capturedB null, so it only suits variants that read capturedC alone.
     */
    constructor(capturedC: Any?, variant: Int) : this(null, null, capturedC, variant)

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
        else -> Unit
    }

    private suspend fun fetchPrimaryJson(): Any? {
        val fetcher = capturedC as PrimaryJsonFetcher
        val client = fetcher.apiClient
        val method = HttpMethod.GET
        val url = (fetcher.urlProvider as DefaultUrlProvider).resolve(PrimaryJsonEndpoint.descriptor.second)
        val request = Request2(method, url, headers = PrimaryJsonEndpoint.descriptor.third)
        val response = client.execute(request, 0)
        // The response body is parsed without any status check. A parse failure is logged and
        // yields null, and the outer runCatching also turns anything thrown by the logging into
        // null.
        return runCatching {
            val parsed = runCatching { JsonParser.gson.fromJson(response.body, PrimaryResponseType().type) }
            parsed.exceptionOrNull()?.let { logError(JsonParser, it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    private suspend fun openNextScreen(): Any? {
        val activity = capturedB as RequiredProfileActivity
        val router = activity.navigationRouter
        val intent = router.resolveIntent(activity.intent, capturedC as RequiredProfileActivity)
        activity.startActivity(intent)
        activity.finish()
        return Unit
    }
    /**
     * Kotlin's runCatching also catches CancellationException, so every throwable from the block,
     * cancellation included, completes the deferred instead of propagating here.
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

    private suspend fun collectStarted(): Any? {
        val state = (capturedA as Store).state
        // Collection pauses when the lifecycle drops below STARTED and resumes when it returns.
        // This call suspends until the lifecycle is destroyed or the scope is cancelled.
        state.flowWithLifecycle(capturedB as Lifecycle, Lifecycle.State.STARTED)
            .collect(CallbackAdapter(capturedC as (Any?) -> Unit, 0))
        return Unit
    }

    private suspend fun collectResumed(): Any? {
        val source = capturedA as Flow<Any?>
        source.flowWithLifecycle(capturedB as Lifecycle, Lifecycle.State.RESUMED)
            .collect(CallbackAdapter(capturedC as (Any?) -> Unit, 1))
        return Unit
    }

    private suspend fun runStore(scope: CoroutineScope): Any? {
        val store = capturedC as Store
        // Messages are processed one at a time until the scope is cancelled. receive suspends
        // while the channel is empty.
        while (scope.isActive) {
            val message = store.messages.receive()
            val reducer = store.reducer
            val state = store.state
            val update = StateUpdate(state.value)
            reducer.reduce(update, message)
            val result = ReduceResult(update.state, update.commands, update.effects)
            val newState = result.state
            // The new state is published before any command or effect runs, so handlers see it. A
            // null state leaves the current value in place.
            if (newState != null) {
                state.value = newState
            }
            for (command in result.commands) {
                store.commandHandler.handle(command)
            }
            for (effect in result.effects) {
                store.effects.emit(effect)
            }
        }
        return Unit
    }

    private suspend fun submit(collector: FlowCollector<Any?>): Any? {
        val context = capturedC as ResourceContext
        collector.emit(SubmitStarted)
        val request = capturedB as SubmitRequest
        val value = request.value
        // A zero value completes with EmptyPayload and never reaches the service.
        if (value == 0) {
            collector.emit(SubmitCompleted(EmptyPayload))
            return Unit
        }
        val outcome = (context.service as SubmitService).submit(value, request.targetId)
        if (outcome is Success) {
            collector.emit(SubmitCompleted(null))
        } else {
            // An outcome that is neither success nor failure, or a failure without a message,
            // falls back to the generic error string.
            val error = if (outcome is Failure) outcome.error else null
            val message = error?.message
                ?: context.strings.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            collector.emit(SubmitFailed(message))
        }
        return Unit
    }

    private suspend fun applyViewState(state: ViewState): Any? {
        (capturedB as StateBinder).applyState(capturedC as BoundView, state)
        return Unit
    }

    private suspend fun sendDelayedMessage(): Any? {
        val viewModel = capturedB as PendingMessageViewModel
        // An unset delay setting means the message is sent at once.
        val delayMillis = viewModel.settings.getLong(SettingKey.SEND_DELAY) ?: 0L
        delay(delayMillis)
        val sender = viewModel.sender
        val token = viewModel.tokenProvider.token(TokenKind.PRIMARY)
        sender.send(token, capturedC as String)
        return Unit
    }

    private suspend fun saveItem(collector: FlowCollector<Any?>): Any? {
        val event = capturedC as SaveItem
        val saver = (capturedB as ActionHost).target as ItemSaver
        saver.repository.save(event.key)
        collector.emit(ItemSaved(event.key))
        return Unit
    }

    private suspend fun deleteItem(collector: FlowCollector<Any?>): Any? {
        val deleter = (capturedB as ActionHost).target as ItemDeleter
        deleter.repository.delete((capturedC as DeleteItem).key)
        collector.emit(ItemDeleted)
        return Unit
    }

    private suspend fun launchIfEnabled(): Any? {
        val launcher = capturedA as FeatureLauncher
        if (launcher.enabled.first()) {
            launcher.open(capturedB as Context, capturedC as LaunchTarget)
        }
        return Unit
    }

    private suspend fun selectItem(): Any? {
        (capturedA as SelectionTracker).onItemChanged()
        (capturedB as SelectionStore).selectItem((capturedC as ItemSelection).index)
        return Unit
    }

    private suspend fun selectRange(): Any? {
        (capturedA as SelectionTracker).onRangeChanged()
        val range = capturedC as RangeSelection
        (capturedB as SelectionStore).selectRange(range.start, range.end)
        return Unit
    }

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

    private suspend fun reportEvent(): Any? {
        (capturedA as EventReporter).report(capturedB as String, capturedC as Map<*, *>)
        return Unit
    }

    private suspend fun loadOrderResult(): Any? {
        val loader = capturedB as OrderDetailsLoader
        val order = loader.orderRepository.loadOrder(capturedC as Long, false)
        return loader.toResult(order)
    }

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

    private suspend fun saveAndReloadOrders(): Any? {
        // A null list skips the save, but the cache below is still reloaded.
        val orders = capturedB as List<*>?
        if (orders != null) {
            (capturedC as OrdersViewModel).orderRepository.saveOrders(orders, true, true)
        }
        val viewModel = capturedC as OrdersViewModel
        viewModel.cachedOrders = copyList(viewModel.orderRepository.loadOrders())
        return Unit
    }

    private suspend fun sendOrderText(): Any? {
        val viewModel = capturedA as OrderViewModel
        val textService = viewModel.textService
        val orderId = viewModel.order.id()
        val text = textService.send(orderId, capturedB as String, capturedC as String)
        viewModel.textValue.post(text)
        return Unit
    }

    private suspend fun reloadIfChanged(): Any? {
        val viewModel = capturedC as OrderViewModel
        val updated = capturedA as TripOrder
        val sameKey = updated.routeKey() == (capturedB as TripOrder).routeKey()
        // A reload needs both the view model's approval and a changed route key.
        if (viewModel.shouldReload(updated) && !sameKey) {
            viewModel.reloadOrder(updated)
        }
        return Unit
    }

    // Variants 0 and 19's parser: the app's Gson, its answer read as Any? (a nested object: a top-level JsonParser is
    // SendTemplateContinuation's).
    private object JsonParser { val gson = AnyJson }
}

/** Variant 21's copy of the reloaded orders. */
private fun copyList(list: List<*>?): List<*>? = list?.toList()

/** Variant 17's report: an analytics event with its parameters to the app's tracker. */
@Suppress("UNCHECKED_CAST")
private fun EventReporter.report(name: String, params: Map<*, *>) = reportEvent(name, params as Map<String, Any?>, this)

/*
 * Variants 0 and 19's fetchers (s26/lm, written from their lines, as CoroutineStateMachine.fetchCellTariffParams' owner):
 * an api client and a host resolver; the host's URL and the request run with retries are the build's own calls. Their
 * paths stand in no line: paths of our own (README, unserved); their answers are read as plain maps (INFERRED).
 */
class PrimaryJsonFetcher(val apiClient: NetworkRouter, val urlProvider: HostResolver)
class SecondaryJsonFetcher(val apiClient: NetworkRouter, val urlProvider: HostResolver)
private object PrimaryJsonEndpoint { val descriptor = Triple(HttpMethod.GET, "api/v1/json/primary", emptyMap<String, String>()) }
private object SecondaryJsonEndpoint { val descriptor = Triple(HttpMethod.GET, "api/v1/json/secondary", emptyMap<String, String>()) }
private class PrimaryResponseType : com.google.gson.reflect.TypeToken<Map<String, Any?>>()
private class SecondaryResponseType : com.google.gson.reflect.TypeToken<Map<String, Any?>>()
private object AnyJson { fun fromJson(body: String?, type: java.lang.reflect.Type): Any? = GsonHelper.gson.fromJson(body, type) }
private suspend fun DefaultUrlProvider.resolve(path: String) = queryHostCandidate(path)
private suspend fun NetworkRouter.execute(request: Request2, retries: Int) = executeWithRetry(request, retries)
