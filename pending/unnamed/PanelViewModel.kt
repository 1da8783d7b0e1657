/*
 * Turns panel open and close events into coroutines launched with viewModelScope, each running a
 * ConnectionStateLambda bound to this instance. It also exposes a UiState flow and a stream of
 * one-off events backed by a channel.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

class PanelViewModel(
    private val dataSource: RemoteDataSource4,
    val repository: AddressSuggestionLoader,
    private val router: TicketRepository,
    private val first: DispatcherProvider,
    private val second: DispatcherProvider,
    val resources: ResourceProvider,
) : ViewModel() {

    var job: StateFlowWrapper? = null
    var reconnectJob: StateFlowWrapper? = null

    /**
     * Initial state is UiState with an empty string and two zeros; state is derived from this flow
     * through TypefaceCompatBase.resultOf.
     */
    val stateFlow = StateFlowFactory.create(UiState("", 0, 0))
    val state = TypefaceCompatBase.resultOf(stateFlow)

    val eventChannel: Channel2 =
        JobCreator.createChannel(-2,6, null)
    val eventFlow = StateFlowLike(eventChannel)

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
