package unnamed

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.priravik.domain.model.tickets.Ticket
import com.priravik.feature.support.fragment.support.SupportFragment
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation

// Inferred from SupportFragment's reads: the support home's view model family. The tickets
// come from TicketRepository.ticketListState; the cards' clicks are a plain flow the view model posts to.

/** What the support home shows: live chat on or off, and the rider's tickets. */
data class SupportState(
    val liveChatEnabled: Boolean = false,
    val tickets: List<Ticket> = emptyList(),
    val loaded: Boolean = false,
)

/** The screen's state holder (storeProvider.store.value.state). */
class SupportStore {
    val state = MutableStateFlow(SupportState())
}

class SupportStoreProvider {
    val store: StateFlow<SupportStore> = MutableStateFlow(SupportStore())
}

/** The loaded ticket lists (SessionState), posted by the list load and observed while the screen is started. */
class SupportTicketsSource {
    private val loads = MutableSharedFlow<Any?>(replay = 1)

    fun post(value: Any?) { loads.tryEmit(value) }

    fun observe(): Flow<Any?> = loads
}

/** The cards' clicks, as the destinations they open. */
class SupportEvents {
    private val events = MutableSharedFlow<Any?>(extraBufferCapacity = 8)

    fun post(destination: SupportDestination) { events.tryEmit(destination) }

    fun observe(): Flow<Any?> = events
}

class SupportFragmentViewModel(
    val ticketRepository: TicketRepository,
    val liveChat: LiveChatAvailability,
) : ViewModel() {
    val dataSource = SupportTicketsSource()
    val storeProvider = SupportStoreProvider()
    val eventSource = SupportEvents()
    var dataJob: Job? = null
    var stateJob: Job? = null

    /** The state the fragment renders (StateCoroutine 10 copies the store's state here). */
    val uiState = MutableStateFlow(SupportState())

    /** Where to go next; SupportFragmentCollect 1 hands each to SupportActivity's navigation. */
    val navigation = Channel<SupportDestination>(Channel.BUFFERED)
}

/** The view model's steps: 3 live chat on/off, 2 the ticket list load, 0 a loaded list into the state, 1 an event. */
class SupportViewModelCoroutine(
    private val model: SupportFragmentViewModel,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(value: Any?, continuation: Any?): Any? = SuspendUtils.resume(continuation as Continuation<*>) {
        when (kind) {
            3 -> model.liveChat.isLiveChatEnabled()
            2 -> model.ticketRepository.ticketListState.await().also { model.dataSource.post(it) }
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val tickets = value as List<Ticket>
                model.storeProvider.store.value.state.update { it.copy(tickets = tickets) }
            }
            else -> model.navigation.send(value as SupportDestination)
        }
    }
}

/** Copies each new store state to the view model's uiState. */
class StateCoroutine(
    private val model: SupportFragmentViewModel,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(value: Any?, continuation: Any?): Any? = SuspendUtils.resume(continuation as Continuation<*>) {
        model.uiState.value = value as SupportState
    }
}

/** Waits for the live chat flag and the first ticket load, then marks the state loaded. */
class DeferredCoroutine(
    private val first: Deferred<Any?>,
    private val second: Deferred<Any?>,
    private val model: SupportFragmentViewModel,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? = SuspendUtils.resume(continuation as Continuation<*>) {
        val liveChatEnabled = first.await() as Boolean
        second.await()
        model.storeProvider.store.value.state.update { it.copy(liveChatEnabled = liveChatEnabled, loaded = true) }
    }
}

/** 4: each new value once (the store's state). */
fun TransformedFlow(upstream: Flow<Any?>, kind: Int): Flow<Any?> = when (kind) {
    4 -> upstream.distinctUntilChanged()
    else -> throw IllegalArgumentException("kind $kind")
}

/** The cards: 0 the live chat, 1 the tickets. */
class SupportCardClickListener(private val fragment: SupportFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewModel.eventSource.post(if (kind == 0) LiveChatDestination else TicketListDestination)
    }
}

/** The view's collectors: 0 renders the state, 1 hands navigation to the activity. */
class SupportFragmentCollect(
    private val fragment: SupportFragment,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? = SuspendUtils.resume(continuation as Continuation<*>) {
        val model = fragment.viewModel
        if (kind == 0) {
            model.uiState.collect { state ->
                val binding = fragment.viewBinding
                binding.cardChatWithSupport.visibility = if (state.liveChatEnabled) View.VISIBLE else View.GONE
                binding.ticketsBadge.visibility = if (state.tickets.any { !it.isClosed }) View.VISIBLE else View.GONE
            }
        } else {
            model.navigation.receiveAsFlow().collect { destination ->
                fragment.supportActivity?.viewModelDelegate?.value?.events?.send(SupportNavigation(destination))
            }
        }
    }
}

/** The view model's producers: 0 the store, 1 the creation extras, 2 the factory (ScreenViewModelFactory 58). */
class SupportFragmentListener<T>(private val fragment: SupportFragment, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> fragment.viewModelStore
        1 -> fragment.defaultViewModelCreationExtras
        else -> ScreenViewModelFactory(fragment, 58)
    } as T
}
