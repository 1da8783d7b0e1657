/*
 * Subscribes to the repository's tickets at construction and launches the resulting flow chain in
 * viewModelScope, ending it when the view model is cleared; state and stateData are the same
 * object.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import unnamed.SuspendStateSwitch

class TripStateViewModel(
    val parameterUseCase: GetBooleanSystemParameterUseCase,
    repository: TicketRepository
) : BaseCoroutine() {

    val stateData: FlowLiveData<Any?> = FlowLiveData()
    val state: FlowLiveData<Any?> = stateData

    init {
        val tickets = repository.observeTickets()
        val action = SuspendActionContinuation(this, null, 12)
        val operator = FlowOperator(tickets, action, 3)
        val options = SuspendStateSwitch(3, 4, null)
        FlowUtils.launchIn(FlowStage(1, operator, options), viewModelScope)
    }
}
