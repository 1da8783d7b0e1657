/*
 * Turns panel open and close events into coroutines launched with viewModelScope, each running a
 * ConnectionStateLambda bound to this instance. It also exposes a UiState flow and a stream of
 * one-off events backed by a channel.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class PanelViewModel(
    private val dataSource: RemoteDataSource4,
    val repository: AddressSuggestionLoader,
    private val router: TicketRepository,
    private val first: CoroutineDispatcher,
    private val second: CoroutineDispatcher,
    val resources: ResourceProvider,
) : ViewModel() {

    var job: Job? = null
    var reconnectJob: Job? = null

    /**
     * Initial state is UiState with an empty string and two zeros; state is derived from this flow
     * as a read-only StateFlow.
     */
    val stateFlow = MutableStateFlow(UiState("", 0, 0))
    val state = stateFlow.asStateFlow()

    val eventChannel: Channel<Any> =
        Channel(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    /** The data source ConnectionStateLambda loads again (the first commit names it scope there). */
    val scope: RemoteDataSource4 get() = dataSource

    fun handleEvent(event: PanelEvent) {
        when (event) {
            // Both branches make the same launch call and differ only in the integer given to
            // ConnectionStateLambda.
            OpenEvent -> {
                CoroutineLauncher.launchDefault(
                    viewModelScope,
                    null, null, ConnectionStateLambda(this, null, 4),
                    3
                )
            }
            CloseEvent -> {
                CoroutineLauncher.launchDefault(
                    viewModelScope,
                    null, null, ConnectionStateLambda(this, null, 5),
                    3
                )
            }
        }
    }
}
