/*
 * Runs the chat screen for one trip with its driver. It keeps a DriverChatState in a StateFlow and
 * sends one-off ChatEvents through a SharedFlow, and it reacts to lifecycle callbacks and UI
 * actions. On creation it seeds the state from the Bundle arguments and launches TripsLoadLambda 0
 * and 3. onStart and several observers call loadMessages, which syncs through
 * chatRepository.fetchAndSync and then marks the last stored message as read. bindTrip starts the
 * per-trip observers and keeps most of their jobs in fields that onStop cancels. Sending goes
 * through onAction to sendMessage or requestCall, and both clear isMessageSending before reporting
 * MessageSent or ShowError.
 */
package unnamed

import unnamed.DriverChatEvent as ChatEvent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pyaterochka.client.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * args supplies the trip id, the driver photo URL and the call-allowed flag, and every other
 * method reads the trip id from it again through getTripId.
 */
class DriverChatViewModel(
    private val context: Context,
    internal val repositories: DebtInfoBinding,
    private val apiClient: ChatSourceBundle,
    private val analytics: AnalyticsTracker2,
    private val dispatchers: LogScope,
    private val resources: LocalizedStringResolver,
    private val tripStore: PaymentHandler,
    private val args: Bundle?,
) : ViewModel(), DefaultLifecycleObserver {
    /**
     * Everything starts empty or false, and init then overwrites the photo, the call flag and
     * isLoading.
     */
    private val mutableState =
        MutableStateFlow(DriverChatState(
            messages = emptyList(),
            isCallAllowed = false,
            driverPhoto = null,
            unreadCount = 0,
            isMessageSending = false,
            isLoading = false,
            isDriverCalled = false,
            inputText = null,
        ))

    val state: StateFlow<DriverChatState> = mutableState.asStateFlow()

    /** The state as SuspendActionContinuation 11 updates it (the rows and their unread count). */
    internal val uiState: MutableStateFlow<DriverChatState> get() = mutableState

    /**
     * With no replay and no buffer, an event emitted while nothing collects is lost, and emit
     * suspends until every current collector has taken the event.
     */
    private val mutableEvents = MutableSharedFlow<ChatEvent>()
    val eventFlow: SharedFlow<ChatEvent> = mutableEvents.asSharedFlow()
    /**
     * tripJob, messagesJob, callJob and syncJob are each cancelled before they are replaced, so at
     * most one of each runs at a time, and onStop cancels all four.
     */
    var tripJob: Job? = null
    var messagesJob: Job? = null
    var callJob: Job? = null
    var syncJob: Job? = null
    var retries: Int = 0
    var pendingJob: Job? = null
    /** TripsLoadLambda 2's and else's events (LoadEvent, ReloadEvent); nothing builds those cases or receives them. */
    val eventChannel = Channel<Any>(Channel.UNLIMITED)

    init {
        // isLoading stays true until loadMessages gets a Failure or Success, or until an
        // observeTrip job completes; a null Bundle yields no photo and a disallowed call.
        mutableState.update {
            it.copy(
                driverPhoto = args?.getString(DRIVER_PHOTO_URL_ARG),
                isCallAllowed = args?.getBoolean(IS_CALL_ALLOWED_ARG, false) ?: false,
                isLoading = true,
            )
        }
        // TripsLoadLambda 0 puts the trip's stored messages into the state as rows (SuspendActionContinuation 11,
        // which also counts the driver's unread ones); 3 runs the chat update (ChatSyncUseCase).
        viewModelScope.launch { TripsLoadLambda(this@DriverChatViewModel, 0).invokeSuspend() }
        viewModelScope.launch { TripsLoadLambda(this@DriverChatViewModel, 3).invokeSuspend() }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Re-syncs each time the screen becomes visible again, not only the first time.
        viewModelScope.launch { loadMessages() }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Stops the bindTrip observers while the screen is hidden. The collector that bindTrip
        // launches without storing its job keeps running until viewModelScope ends.
        tripJob?.cancel()
        tripJob = null
        messagesJob?.cancel()
        messagesJob = null
        callJob?.cancel()
        callJob = null
        syncJob?.cancel()
        syncJob = null
        viewModelScope.launch(Dispatchers.IO) {
            val tripId = getTripId()
            // first() takes only the current snapshot of stored messages; an empty list marks
            // nothing.
            repositories.messageStore.observeMessages(tripId).first()
                .lastOrNull()
                ?.let { message -> repositories.readStatus.markAsRead(tripId, message.id) }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        val tripId = getTripId()
        // Logs pChatsOpen on every resume, keyed by the trip id as a string and the uid for that
        // trip.
        analytics.tracker.track(
            AnalyticsEvent(
                4,
                "pChatsOpen",
                mapOf(
                    "o_id" to tripId.toString(),
                    "uid" to analytics.uidProvider.getUid(tripId),
                )
            )
        )
    }

    suspend fun bindTrip(tripResult: TripsResult?) {
        // A missing or closed trip gets only a single sync, which clears isLoading, and none of
        // the observers below.
        if (tripResult == null || isTripFinished(tripResult)) {
            observeTrip(getTripId())
            return
        }

        // toInt keeps the low 32 bits of the id, so a trip id of 4294967297 cancels notification
        // 1.
        ChatNotificationHelper(context).cancel(getTripId().toInt())
        loadMessages()

        viewModelScope.launch {
            // Each emission of stored messages is turned into rows and handed to
            // SuspendActionContinuation 11, which updates the rows and the unread count.
            repositories.messageStore.observeMessages(getTripId())
                .collect { messages ->
                    (SuspendActionContinuation(this@DriverChatViewModel, null, 11) as suspend (Any?) -> Any?).invoke(messages.toChatRows())
                }
        }

        syncJob?.cancel()
        syncJob = viewModelScope.launch { loadMessages() }

        messagesJob?.cancel()
        val registry = repositories.chatEvents.registry
        val tripId = getTripId()
        // Per-trip event flow, created on first use
        val tripEvents = registry.flows.get(tripId) ?: synchronized(registry) {
            var created = registry.flows.get(tripId)
            if (created == null) {
                created = MutableSharedFlow()
                registry.flows.put(tripId, created)
            }
            created
        }
        // Each event on the trip's flow triggers a full loadMessages.
        messagesJob = tripEvents
            .onEach { loadMessages() }
            .launchIn(viewModelScope)

        callJob?.cancel()
        // distinctUntilChanged marks a message read only when the list differs by equals from the
        // last one, and it uses the id of the last row.
        callJob = state
            .map { it.messages }
            .distinctUntilChanged()
            .onEach { messages ->
                messages.lastOrNull()
                    ?.let { lastMessage -> repositories.readStatus.markAsRead(getTripId(), lastMessage.id) }
            }
            .launchIn(viewModelScope)

        tripJob?.cancel()
        tripJob = viewModelScope.launch { loadMessages() }
    }

    /** A trip the rider can no longer chat about: a closed one. */
    private fun isTripFinished(trip: TripsResult): Boolean = trip.closed

    /**
     * A null Bundle gives -1, but a Bundle without the key gives Bundle's default of 0.
     */
    fun getTripId(): Long =
        args?.getLong(TRIP_ID_ARG) ?: -1L

    /**
     * Failure and Success clear isLoading, while Loading returns and leaves the flag as it was.
     * all() is true on an empty list, so an empty chat also emits AllMessagesNew.
     */
    suspend fun loadMessages() {
        val chatRepository = repositories.chatRepository
        val result = chatRepository.fetchAndSync(getTripId())
        when (result) {
            is ChatCallResult.Failure -> {
                mutableState.update { it.copy(isLoading = false) }
                return
            }
            is ChatCallResult.Success -> mutableState.update { it.copy(isLoading = false) }
            ChatCallResult.Loading -> return
        }

        val messages = repositories.messageStore.observeMessages(getTripId()).first()
        if (messages.all { it.isNew }) {
            mutableEvents.emit(ChatEvent.AllMessagesNew)
        }
        messages.lastOrNull()
            ?.let { repositories.readStatus.markAsRead(getTripId(), it.id) }
    }

    /**
     * invokeOnCompletion also runs when the job is cancelled or fails, so isLoading is cleared
     * however the sync ends; the sync's result is ignored.
     */
    fun observeTrip(tripId: Long) {
        tripJob?.cancel()
        val job = viewModelScope.launch {
            repositories.chatRepository.fetchAndSync(tripId)
        }
        job.invokeOnCompletion {
            mutableState.update { it.copy(isLoading = false) }
        }
        tripJob = job
    }

    suspend fun requestCall(message: String? = null) {
        // message defaults to null, so a plain call request sends no text.
        val result = apiClient.callService.requestCall(getTripId(), message)
        // isMessageSending is cleared whatever the result.
        mutableState.update { it.copy(isMessageSending = false) }
        when (result) {
            is ChatCallResult.Failure ->
                mutableEvents.emit(
                    ChatEvent.ShowError(
                        message = result.error?.message ?: resources.getString(R.string.ConnectionLostMsg)
                    )
                )

            is ChatCallResult.Success -> {
                // On success the trip is synced again before MessageSent is emitted.
                observeTrip(getTripId())
                mutableEvents.emit(ChatEvent.MessageSent)
            }

            ChatCallResult.Loading -> {}
        }
    }

    /**
     * Call, input, copy and send clicks are logged before they act. ResendClicked logs nothing and
     * does not set isMessageSending, although sendMessage clears that flag.
     */
    fun onAction(ws: DriverChatAction) {
        when (ws) {
            DriverChatAction.CallDriverClicked -> {
                val tripId = getTripId()
                analytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "bChatsCallDriver",
                        mapOf(
                            "o_id" to tripId.toString(),
                            "uid" to analytics.uidProvider.getUid(tripId),
                        )
                    )
                )
                viewModelScope.launch { requestCall() }
            }

            DriverChatAction.InputClicked -> {
                val tripId = getTripId()
                analytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "bChatsInput",
                        mapOf(
                            "o_id" to tripId.toString(),
                            "uid" to analytics.uidProvider.getUid(tripId),
                        )
                    )
                )
            }

            is DriverChatAction.ResendClicked -> viewModelScope.launch { sendMessage(ws.message) }

            is DriverChatAction.CopyClicked -> {
                val tripId = getTripId()
                analytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "bChatsMessageCopy",
                        mapOf(
                            "o_id" to tripId.toString(),
                            "uid" to analytics.uidProvider.getUid(tripId),
                        )
                    )
                )
                viewModelScope.launch {
                    // If the system has no clipboard service the copy is skipped; the clip has no
                    // label.
                    context.getSystemService(ClipboardManager::class.java)
                        ?.setPrimaryClip(ClipData.newPlainText(null, ws.message))
                }
            }

            is DriverChatAction.SendClicked -> {
                val tripId = getTripId()
                analytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "bChatSent",
                        mapOf(
                            "o_id" to tripId.toString(),
                            "uid" to analytics.uidProvider.getUid(tripId),
                        )
                    )
                )
                // The draft is read from the current state. A null or blank draft does nothing
                // more, but the click has already been logged, and inputText is not cleared here.
                val draft = mutableState.value.inputText
                if (!draft.isNullOrBlank()) {
                    // The flag is set before the coroutine starts, so the state shows sending at
                    // once.
                    mutableState.update { it.copy(isMessageSending = true) }
                    viewModelScope.launch {
                        sendMessage(draft)
                    }
                }
            }

            is DriverChatAction.TextChanged -> mutableState.update { it.copy(inputText = ws.text) }
        }
    }

    /** ChatFragment's calls: the call-driver menu item, each edit of the input, the send button. */
    fun callDriver() = onAction(DriverChatAction.CallDriverClicked)

    fun input(text: String) = onAction(DriverChatAction.TextChanged(text))

    /**
     * This overload takes no text and goes through SendClicked, while the suspend overload below
     * sends a given text.
     */
    fun sendMessage() = onAction(DriverChatAction.SendClicked)

    suspend fun sendMessage(text: String) {
        // ChatCallResult.of wraps whatever sendChatText returns.
        when (val result = ChatCallResult.of(repositories.messageSender.sendChatText(getTripId(), text))) {
            is ChatCallResult.Failure -> {
                mutableState.update { it.copy(isMessageSending = false) }
                mutableEvents.emit(
                    ChatEvent.ShowError(
                        message = result.error?.message
                            ?.takeIf { it.isNotBlank() }
                            ?: resources.getString(R.string.ConnectionLostMsg),
                    )
                )
            }

            is ChatCallResult.Success -> {
                // The re-sync comes before isMessageSending is cleared, so the flag stays on until
                // the sync returns.
                repositories.chatRepository.fetchAndSync(getTripId())
                mutableState.update { it.copy(isMessageSending = false) }
                mutableEvents.emit(ChatEvent.MessageSent)
            }

            ChatCallResult.Loading -> {}
        }
    }

    /**
     * These are the keys that init and getTripId read from args.
     */
    companion object {
        private const val TRIP_ID_ARG = "TRIP_ID_ARG"
        private const val DRIVER_PHOTO_URL_ARG = "DRIVER_PHOTO_URL_ARG"
        private const val IS_CALL_ALLOWED_ARG = "IS_CALL_ALLOWED_ARG"
    }
}

/** The trip bindTrip binds the chat to: its status. */
typealias TripsResult = OrderStatus

/** Takes a trip's chat notification down (bindTrip, by the trip's id). */
class ChatNotificationHelper(private val context: Context) {
    /**
     * Cancels by id alone, with no tag, on the manager that NotificationHelper returns.
     */
    fun cancel(id: Int) = NotificationHelper.getNotificationManager(context).cancel(id)
}
