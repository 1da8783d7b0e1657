/*
 * Loads the login history once, at construction, and exposes the outcome through three observable
 * holders: state, one-off events and loading. State is set to true before the request runs. A
 * successful response calls deleteStored on the returned data and sets state from that result. A
 * failed request posts a load-failed event carrying a readable error message.
 */
package unnamed

import kotlinx.coroutines.launch

class MutableStateViewModel(
    private val repository: RemoteDataSource3
) : BaseCoroutine() {

    private val mutableState: FlowLiveData<Boolean> = FlowLiveData()
    internal val state: FlowLiveData<Boolean> = mutableState

    private val mutableEvents: FlowLiveData<Event6> = FlowLiveData()
    internal val events: FlowLiveData<Event6> = mutableEvents

    private val mutableLoading: FlowLiveData<Boolean> = FlowLiveData()
    internal val loading: FlowLiveData<Boolean> = mutableLoading

    init {
        state.value = true
        launch {
            val loginHistoryResponse = repository.getLoginHistory()
            when (loginHistoryResponse) {
                is Ok1 -> {
                    val data = loginHistoryResponse.value
                    // If deleteStored succeeds, state stays true; if it fails, state is true only
                    // when the returned profile is not empty.
                    data.deleteStored().foldWith(
                        ifOk = {
                            mutableState.value = true
                        },
                        ifFailed = { profile ->
                            mutableState.value = !profile.isEmpty()
                        }
                    )
                }
                is Err -> {
                    // Loading is cleared before the event is posted, so observers see loading as
                    // ended when the error arrives.
                    mutableLoading.value = false
                    mutableEvents.value = Event6.LoadFailed(
                        KotlinUtils.getErrorMessage(loginHistoryResponse.value)
                    )
                }
            }
        }
    }
}
