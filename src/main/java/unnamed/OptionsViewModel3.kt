/*
 * Holds a view model's state and dependencies as public fields.
 */
package unnamed

import unnamed.OrderFlowController as OptionsNavigator

class OptionsViewModel3(repository: ApiClient2?, errorState: DataSourceRepository?, successState: DataSourceRepository?, emptyState: DataSourceRepository?, navigator: OptionsNavigator) : androidx.lifecycle.ViewModel() {
    @JvmField
    val state = FlowLiveData<Any?>()
    /**
     * Refers to the very same FlowLiveData object as state, not a copy.
     */
    @JvmField
    val stateAlias: FlowLiveData<Any?> = state
    @JvmField
    val repository = repository
    @JvmField
    val errorState = errorState
    @JvmField
    val successState = successState
    @JvmField
    val emptyState = emptyState
    @JvmField
    val navigator = navigator
}
