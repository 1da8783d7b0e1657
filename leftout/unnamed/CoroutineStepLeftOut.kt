/*
 * CoroutineStep's cases that no file constructs and whose names (EventChannel, ChatViewModel,
 * DataMappers, TripService's api, JointTripViewModel, OrderRepository.storage, CancelListener ...)
 * exist nowhere in the tree: a feature outside the first commit (lead's 18:00 DECISION 2). Moved
 * here verbatim, with the kind-0 constructor and the imports only they used; left out of the
 * build (the README lists it). In CoroutineStep these kinds reach `else`. Kind 11 too: only
 * SessionFlowCoroutine's case 5 built it, which nobody constructs (SessionFlowCoroutineLeftOut.kt).
 * Kind 17 (the waiting-timestamp event over OrderEventLogger.sessionStore, toLoginInfo and
 * OrderStatus.externalTime, names nowhere): only TripActivityCallback2LeftOut.kt's kind 4 built it.
 * Kind 0 and its constructor are back in CoroutineStep (s21/loginmisc); kind 11 too (s22/sac); kind 17 (s27/lg2).
 * Kind 1 stays out for good: it copies kotlinx-coroutines' Flow.drop body (the upstream collected into
 * FlowKt__LimitKt$drop$2$1(skipped, count, collector): CollectorState, key, collector), checked against
 * kotlinx-coroutines-core-jvm 1.11.0 (s23/tac); the README names it.
 */
package unnamed

import com.google.gson.Gson
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Tickets
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

internal object CoroutineStepLeftOut {
    // CoroutineStep.invoke's branches for kinds 1-3, 5, 7-10, 13-16, 18-21 and the old `else`.
    suspend fun CoroutineStep.invokeLeftOut(arg: Any?): Any? {
        when (kind) {
            1 -> {
                val collector = arg as FlowCollector<Any?>
                (this.extra as ResumeDispatcher).collect(ForwardingCollector(CollectorState(), this.key, collector))
                return Unit
            }
            2 -> {
                val viewModel: ChatViewModel = this.receiver as ChatViewModel
                viewModel.refreshJob.setValue(true)
                viewModel.repository.fetchSession(this.key, this.extra as String)
                viewModel.refreshJob.setValue(false)
                return Unit
            }
            3 -> {
                val viewModel2: ChatViewModel = this.extra as ChatViewModel
                val target = viewModel2.isRefreshing
                val sources = viewModel2.orderSources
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
                val model: DriverChatViewModel = this.extra as DriverChatViewModel
                val events = model.events
                val mutableState = model.mutableState
                val scope = arg as CoroutineScope
                // Polls the chat until the scope is cancelled.
                while (scope.isActive) {
                    val api = model.apiClient.client as ChatApi
                    val result2 = withContext(Dispatchers.Default) { api.fetchItems(this@CoroutineStep.key) }
                    when (result2) {
                        is Success -> {
                            // A success resets the failure count. NoResult leaves it unchanged.
                            model.retries = 0
                            val messages = result2.value as ChatMessages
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
                                        // Both SINGLE and UNKNOWN positions show as SINGLE.
                                        MessagePosition.SINGLE, MessagePosition.UNKNOWN -> MessagePositionUi.SINGLE
                                    }
                                    ChatMessageUi(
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
                            // initialLoading is cleared only when checkOutgoing is set.
                            // NoOutgoingMessages is sent when no message in the batch is outgoing,
                            // including when the batch is empty.
                            if (mutableState.value.checkOutgoing) {
                                mutableState.update { it.copy(initialLoading = false) }
                                val outgoing = messages.items.firstOrNull { it.direction == MessageDirection.OUTGOING }
                                if (outgoing == null) {
                                    events.send(NoOutgoingMessages)
                                }
                            }
                        }
                        is Failure -> {
                            // The count is never reset here, so the 6th failure in a row and every
                            // failure after it each send PollingFailed until a success resets it.
                            if (++model.retries > 5) {
                                events.send(PollingFailed)
                            }
                        }
                        is NoResult -> Unit
                    }
                    // Sleeps for the configured number of seconds, or 10 s when unset. For
                    // example, 15 gives 15000 ms.
                    val seconds = model.appConfig.getValue(ConfigKeys.pollingInterval) as Long?
                    delay(TimeUnit.SECONDS.toMillis(seconds ?: 10L))
                }
                return Unit
            }
            7 -> {
                val tickets = (this.extra as TripService).api.fetchTickets(this.key.toString())
                // Unlike kind 6, this branch parses with a new Gson instead of the service's
                // instance.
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
                val result = runCatching { service.api.cancelBooking(this.key) }
                // A failed request is logged and turned into code 0 with a default Address, so
                // callers never see the exception.
                result.exceptionOrNull()?.let { AppLog.logError(scope, it) }
                val responseBodyWithCancelParams = result.getOrNull()
                    ?: return Pair(0, Address())
                val address = Address(
                    latitude = responseBodyWithCancelParams.lat,
                    longitude = responseBodyWithCancelParams.lon,
                    accuracy = responseBodyWithCancelParams.acc
                )
                return Pair(responseBodyWithCancelParams.code, address)
            }
            9 -> {
                val service = this.extra as TripService
                val info = service.api.fetchTicketInfo(this.key.toString())
                return DataMappers.mapTicketInfo(info, service.json)
            }
            10 -> {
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
                // isLoading is set back to false only if accept returns normally.
                viewModel3.uiState.value = viewModel3.uiState.value.copy(isLoading = true)
                val tripId = ((this.extra as ShortJointTrip) as JointTripItem).id
                viewModel3.tripRepository.accept(this.key, tripId)
                viewModel3.uiState.value = viewModel3.uiState.value.copy(isLoading = false)
                return Unit
            }
            14 -> {
                val viewModel4 = this.receiver as JointTripViewModel
                // selection.value is read twice, for the order target and for the trip id, so each
                // read sees the value current at that moment.
                val orderSelection = viewModel4.selection.value as? OrderSelection
                val target = if (orderSelection != null) RequestTarget(TargetType.ORDER, orderSelection.id, null) else null
                val tripSelection = viewModel4.selection.value as? TripSelection
                val result3 = viewModel4.requestRepository.submit(this.key, this.extra as String, tripSelection?.id, target)
                when (result3) {
                    is Failure -> {
                        // On failure the selection is kept and the list is refreshed.
                        viewModel4.uiState.update { it.copy(isSending = false) }
                        viewModel4.refresh()
                        return Unit
                    }
                    is Success -> {
                        // On success the selection is cleared and pendingId is set to -1 before
                        // the next request.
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
                val model3: Ride = this.extra as Ride
                val order = model3.repository.getDetail(this.key, false)
                val details = model3.toDetails(order)
                if (details != null) {
                    // orderFlow is updated only when the order maps to details.
                    model3.orderFlow.setValue(Pair(details, model3.isActive()))
                }
                return Unit
            }
            16 -> {
                val manager: OrdersNotificationManager = this.receiver as OrdersNotificationManager
                val orderRepository = manager.orderStore
                val type = manager.findOrderById(this.key)?.type
                return orderRepository.update(this.key, type, this.extra as OrderUpdate)
            }
            18 -> {
                val repository = this.extra as OrderRepository
                val response = repository.storage.confirm(this.key) as SuccessMessageResponse?
                if (response?.success != true) {
                    return response
                }
                (repository.listCache.holder.value as ConcurrentHashMapHolder).update(this.key, CacheEntry())
                val order = repository.loadOrder(this.key)
                if (order != null) {
                    // invalidate runs only when the loaded order is an OrderStatus.
                    runCatching { order as? OrderStatus }.getOrNull()?.invalidate()
                    repository.saveOrders(listOf(order), true, true)
                }
                return response
            }
            19 -> return (this.receiver as OrderRepository).storage.update(this.key, this.extra as OrderPatch)
            20 -> return (this.receiver as OrderRepository).storage.remove(this.key, this.extra as String)
            21 -> return (this.receiver as OrderRepository).storage.clear(this.key, this.extra as List<*>)
            else -> {
                val subscription: CancelNotification = this.extra as CancelNotification
                val producer = arg as ProducerScope<Any?>
                // The listener is removed only when the producer closes. Until then, awaitClose
                // suspends this call.
                val listener = CancelListener(producer, this.key)
                subscription.target.addListener(listener, true)
                producer.awaitClose { subscription.target.removeListener(listener) }
                return Unit
            }
        }
    }

            6 -> {
                val service = this.extra as TripService
                val info = service.api.fetchTripInfo(this.key.toString())
                val json = service.json
                val body = info?.body
                // A null or empty body gives null, and so does a body that fails to parse, because
                // runCatching swallows the error.
                return if (!body.isNullOrEmpty()) {
                    runCatching { json.fromJson<TripInfo>(body, object : TypeToken<TripInfo>() {}.type) }.getOrNull()
                } else {
                    null
                }
            }
}
