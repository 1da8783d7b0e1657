package unnamed

import android.os.Bundle
import com.priravik.domain.model.tickets.Ticket
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The ticket screen's view model (TicketActivity; TicketDetailsLoader names it): lists the ticket's
 * messages and answers them through the app's ticket requests. Built by ScreenViewModelFactory kind 20.
 */
class TicketDetailsViewModel(
    val tripLogger: TripLogger,
    val dispatchers: CoroutineDispatchers,
    val featureFlags: FeatureFlags,
    val orderRepository: OrderRepository,
    val session: LegacyLoginDataHolder,
    val orderSettings: CredentialsStore,
    val navigator: Any?,
    val feedbackClient: ApiClient,
    val accountClient: ApiClient2,
    // The ticket list client (ApiClient 13 over the ticket source): TicketDetailsLoader fetches through apiClient.
    val apiClient: ApiClient,
    val ticketRepository: TicketRepository,
    val mapDataSource: Any?,
    val feedbackRepository: TicketRepository,
    extras: Bundle,
) : BaseCoroutine() {

    val ticketExtra = FlowLiveData<TicketExtra?>().apply { value = extras.getParcelable("ticket_extra") }
    val ticket = FlowLiveData<Pair<Ticket?, Boolean>?>()
    val loading = FlowLiveData<Boolean?>()
    val isSending = FlowLiveData<Boolean?>()
    val messagesState = FlowLiveData<TicketMessagesData>()
    val footerState = FlowLiveData<TicketFooterData>()
    // The title (TicketActivityHandler 0 reads a String; nothing posts one yet, so the header says NewTicket).
    val emptyChatState = FlowLiveData<String?>()
    val messageSentEvent = EventSubject<Pair<Boolean, String?>>()
    // A send's result (TicketActivityHandler 3: success clears the input, a failure shows its message).
    val scrollEvent = EventSubject<Pair<Boolean, String?>>()
    val boundTrip = FlowLiveData<RideGroup?>()
    val selectedTrip = FlowLiveData<Pair<RideGroup?, Boolean>>()
    val errorEvent = EventSubject<Throwable>()
    // The bound trip and whether its actions show (TicketActivityHandler 6 reads it under this name).
    val inputEnabled = FlowLiveData<Pair<BoundTripInfo?, Boolean>?>()
    val bindRideAvailable = FlowLiveData<Boolean?>()
    val closeEvent = EventSubject<Unit>()
    val callEvents = FlowLiveData<Pair<Long, Boolean>?>()
    val addTicket = FlowLiveData<Long?>()
    val chatEvent = EventSubject<Long>()
    val rideListEvent = EventSubject<Unit>()
    val contactPanelState = FlowLiveData<Boolean?>()
    val openRideEvent = EventSubject<Long>()
    val confirmationMessage = MutableValue<String>()
    val rideBindTracker = tripLogger
    val tripSelector = orderRepository
    var pendingRideGroup: RideGroup? = null
    var sendJob: Job? = null

    init {
        loading.value = true
        launch { TicketDetailsLoader(this@TicketDetailsViewModel).load() }
    }

    suspend fun fetchCurrentPlace(dispatchers: CoroutineDispatchers): Boolean = dispatchers.isAuthorized()

    /** A trip may be bound while the ticket is open (a new one is) and none is bound yet. */
    fun isBoundTripAllowed(): Boolean = ticketExtra.value?.isClosed != true && boundTrip.value == null

    /** The chat stays open while the ticket does (a new one is open). */
    fun isChatAvailable(): Boolean = ticketExtra.value?.isClosed != true

    override fun onError(e: Throwable) = errorEvent.send(e)

    // a new ticket (new_ticket, no ticket_extra: the feedback list's add button, a createticket link, a
    // trip's call methods) is opened by its first message, Public.svc SendTicketPost without a ticket id; the
    // screen then shows the created ticket as an opened one.
    private val newTicketType: String? = extras.getString("TICKET_TYPE_VALUE_EXTRA")
    private val newTicketTypeKey: String? = extras.getString("TICKET_TYPE_KEY_EXTRA")

    private suspend fun openTicket(text: String) {
        try {
            val tripId = selectedTrip.value?.first?.tripId ?: boundRideId?.takeIf { it != -1L }
            val answer = (ticketRepository.lazyService.value as TicketMessageSender).sendMessage(-1L, tripId?.toString() ?: "", text, newTicketTypeKey?.toIntOrNull())
            val id = answer?.getId()
            if (id != null) {
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                    ticketExtra.value = TicketExtra(id, tripId ?: id, 1, 0, newTicketType.orEmpty(), false)
                }
                TicketDetailsLoader(this).load()
            }
            scrollEvent.send(Pair(id != null, if (id != null) null else answer?.message))
        } catch (e: Exception) {
            onError(e)
        } finally {
            isSending.postValue(false)
        }
    }

    private val boundRideId: Long? = extras.getSerializable("bound_ride_id_extra") as Long?

    init {
        // A ticket made from a trip (bound_ride_id_extra) shows that trip in its bound-trip panel, as a picked ride does (CallbackDispatcher5).
        boundRideId?.takeIf { it != -1L }?.let { ride -> launch(AppSchedulers.io) { ViewModelBlocks(this@TicketDetailsViewModel, ride, null, 15).invoke(this) } }
    }

    /** Sends the text to the ticket, naming the selected trip, then reloads the messages. */
    suspend fun sendMessage(text: String) {
        val ticketId = ticketExtra.value?.ticketId ?: return openTicket(text)
        try {
            val tripId = selectedTrip.value?.first?.tripId
            val error = ticketRepository.fetchMessageError(ticketId, tripId?.toString() ?: "", text)
            TicketDetailsLoader(this).load()
            scrollEvent.send(Pair(error.isEmpty(), error.ifEmpty { null }))
        } catch (e: Exception) {
            onError(e)
        } finally {
            isSending.postValue(false)
        }
    }
}
