/*
 * Drives the feedback screen. On creation it loads the ticket list, then handles create-ticket
 * requests, deep links and phone queries by posting values into observable state holders. The UI
 * reads those holders through read-only aliases that point at the same objects, so only this class
 * writes to them. Deep links lead to addClick, openTicketChat or a ticket fetch, and
 * handleIntent does nothing unless AndroidUtils.fetchCurrentPlace returns true.
 */
package unnamed

import kotlinx.coroutines.Job
import androidx.lifecycle.MutableLiveData
import unnamed.EventSubject as LiveEvent
import com.priravik.domain.model.tickets.Ticket as TicketFull
import unnamed.TicketType as FeedbackType
import android.content.Intent
import android.text.SpannableString
import com.pyaterochka.client.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map

/**
 * Призван обеспечить взаимдествие между UI и данными.
 */
class FeedBackViewModel(
    private val scope: OrderRepository,
    private val sessionState: LegacyLoginDataHolder,
    private val ticketRepository: TicketRepository,
    private val userRepository: LogScope,
    private val resourceProvider: LocalizedStringResolver,
    private val ioDispatcher: CoroutineDispatchers,
    val analyticsTracker: RemoteDataSource3,
    private val router: ApiClient,
    private val orderIdHolder: RemoteDataSource,
    private val eventLogger: RemoteDataSource3,
    private val cacheA: TicketRepository,
    private val cacheB: TicketRepository,
    private val featureFlags: GetBooleanSystemParameterUseCase,
    val startTimestamp: Long
) : BaseCoroutine() {
    var refreshJob: Job? = null
    private var isFeedbackPanelShown = false
    var lastSearchResult: SearchResult? = null

    private val _feedbackEvents = LiveEvent<Unit>(0)
    val feedbackEventsReadOnly: LiveEvent<Unit> = _feedbackEvents

    private val _ticketTypesState = MutableLiveData<List<FeedbackType>>()
    val ticketTypes: MutableLiveData<List<FeedbackType>> = _ticketTypesState

    private val _ticketCreatedState = MutableLiveData<TicketFull?>()
    val created: MutableLiveData<TicketFull?> = _ticketCreatedState

    private val _ticketStatusState = MutableLiveData<SpannableString?>()
    val ticketStatusStateReadOnly: MutableLiveData<SpannableString?> = _ticketStatusState

    private val _ticketListState = MutableLiveData<List<TicketFull>>()
    val tickets: MutableLiveData<List<TicketFull>> = _ticketListState

    private val _errorState = MutableLiveData<String>()
    val errorMessage: MutableLiveData<String> = _errorState

    private val _loadingState = MutableLiveData<Boolean>()
    val loading: MutableLiveData<Boolean> = _loadingState

    private val _profileState = MutableLiveData<KoshelekProfileModel?>()
    val profileStateReadOnly: MutableLiveData<KoshelekProfileModel?> = _profileState

    private val _ticketChatState = MutableLiveData<Triple<String?, Boolean, Long?>>()
    val ticketChatStateReadOnly: MutableLiveData<Triple<String?, Boolean, Long?>> = _ticketChatState

    val feedbackTypesPanelState = MutableLiveData<Boolean>()

    private val _ticketDetailsState = MutableLiveData<TicketFull?>()
    val openTicketEvent: MutableLiveData<TicketFull?> = _ticketDetailsState

    private val _phoneState = MutableLiveData<Pair<String?, Boolean>>()
    val phoneStateReadOnly: MutableLiveData<Pair<String?, Boolean>> = _phoneState

    var lastOrderId = -1L

    /** A new ticket's type (its code with the name the config gives it) and its order (OrderCoroutineTask 1 posts it). */
    val selection = MutableLiveData<Pair<NamedCode, Long>>()

    init {
        launch { loadTickets() }
    }

    /** The screen reloads the list on every start, on retry and after a load error. */
    suspend fun loadTickets() {
        // Loading is set true before the await and false after it, whatever the outcome; only a
        // SessionState.Success posts the list, so any other result leaves the list state unset.
        run {
            _loadingState.postValue(true)
            val result = ticketRepository.ticketListState.await()
            _loadingState.postValue(false)
            if (result is SessionState.Success) {
                _ticketListState.postValue(result.data)
            }
        }
    }

    fun addClick() {
        // The flag defaults to true, so the types panel opens unless the parameter is false; when
        // it is false, the new-ticket screen with the localized NewTicket title is posted to the
        // router on the IO dispatcher and the panel is skipped.
        val needOpenTypesPanel = featureFlags.getBoolean("NEED_OPEN_FEEDBACK_TYPES_PANEL_BEFORE_CREATE_TICKET", true)
        if (!needOpenTypesPanel) {
            val screen = OnHelpMainApiHelperDisc(null, resourceProvider.getStringById(R.string.NewTicket))
            launch(Dispatchers.IO) { router.postDefault(screen) }
            return
        }
        launch {
            isFeedbackPanelShown = true
            feedbackTypesPanelState.postValue(true)
        }
    }

    fun openTicketChat(ticketCode: String?, fromTypesPanel: Boolean, orderId: Long?) {
        launch(Dispatchers.IO) {
            // Observers receive the ticket code, whether the request came from the types panel,
            // and the optional order id, in that order.
            _ticketChatState.postValue(Triple(ticketCode, fromTypesPanel, orderId))
        }
    }

    suspend fun handleIntent(intent: Intent?) {
        if (!AndroidUtils.fetchCurrentPlace(this.ioDispatcher)) {
            return
        }
        if (intent != null) {
            val uri = intent.data
            if (uri != null) {
                val createTicket = uri.getQueryParameter("createticket")
                val order = uri.getQueryParameter("order")
                val orderId = order?.toLongOrNull()
                val ticketIdParam = uri.getQueryParameter("id")

                // createticket takes precedence over id, so ?createticket=A&id=5 opens the chat
                // for A with fromTypesPanel false; with no createticket and an absent or blank id,
                // control falls through to addClick. An unparsable order such as order=12a
                // passes a null order id.
                when {
                    createTicket != null -> this.openTicketChat(createTicket, false, orderId)
                    ticketIdParam != null && ticketIdParam.isNotBlank() -> {
                        // A non-numeric id such as id=abc fails toLongOrNull and sends a single
                        // feedback event instead of fetching a ticket.
                        val ticketId = ticketIdParam.toLongOrNull()
                        if (ticketId != null) {
                            launch(Dispatchers.IO) {
                                _ticketDetailsState.postValue(ticketRepository.fetchTicket(ticketId))
                            }
                        } else {
                            _feedbackEvents.send(Unit)
                        }
                    }
                    else -> this.addClick()
                }
            }
        }
        // Clearing the data means a later pass over the same intent finds no uri and dispatches
        // nothing; the early return at the top skips this step and leaves the link in place.
        intent?.data = null
    }

    /*
     * FeedBackActivity's reads: the list and its sign-in / empty states
     * derived from the auth state and the list; the message streams hold what a later writer posts.
     */
    val authRequired: LiveData<Boolean> = liveData { emit(!AndroidUtils.fetchCurrentPlace(ioDispatcher)) }
    val empty: LiveData<Boolean> = tickets.map { it.isEmpty() }
    val dialogMessage = MutableLiveData<String>()
    val snackBarMessage = MutableLiveData<String>()
    val showDialog = MutableLiveData<String>()
    val suggestionText = MutableLiveData<String>()

    // FeedBackActivity's reads. A type chosen in the types panel opens the
    // new ticket's chat, as a createticket link does; a result from a launched screen reloads the list.
    fun createTicket(ticketType: FeedbackType) = openTicketChat(ticketType.key, true, lastOrderId.takeIf { it != -1L })

    suspend fun phoneState() {
        // A missing or blank phone is reported as null; the second value is whatever
        // fetchCurrentPlace returns.
        val str = this.sessionState.loginData?.phone?.takeIf { it.isNotBlank() }
        _phoneState.postValue(Pair(str, AndroidUtils.fetchCurrentPlace(this.ioDispatcher)))
    }

    fun handleResult(result: Any?) {
        launch { loadTickets() }
    }

    /*
     * FeedBackActivity's support search (its SearchSuggestionListener): a
     * search runs RetryAction 1, which opens the new ticket of the config's type "6" for the last order
     * (the screen passes "6"); chatId is the open ticket chat's code, chatState the chat whose suggestions last changed,
     * chatCleared the one emptied; a result sent opens the ticket chat of its id.
     */
    fun search(ticketCode: String?, fromTypesPanel: Boolean, orderId: Long?) = launch { RetryAction(this@FeedBackViewModel, 1).run() }

    /** RetryAction's posts: 0 the config loaded; 1 the config's type "6" and the last order, whose new ticket the screen opens. */
    val ticketCreatedState = LiveEvent<Unit>(0)
    val ticketListState = LiveEvent<Pair<ResultCallback, Long>>(0)

    val chatId: String? get() = _ticketChatState.value?.first
    val chatState = FlowLiveData<String?>()
    val chatCleared = MutableLiveData<String?>()

    suspend fun sendSearchResult() = openTicketChat(lastSearchResult?.id, false, null)
}
