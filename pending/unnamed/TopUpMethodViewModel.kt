/*
 * Finds a top-up method by raw code in the first list read from the repository store, or null.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class TopUpMethodViewModel(
    private val repository: RemoteGateway,
) : BaseCoroutine() {
    suspend fun findItem(rawCode: String): TopUpMethod? =
        items().firstOrNull { it.rawCode == rawCode }

    /** The top-up panel's progress and the methods it lists, filled by load(). */
    val loading = MutableStateFlow(false)
    val navigateState: StateFlow<Boolean> = loading
    private val methods = MutableSharedFlow<List<TopUpMethod>>(replay = 1)
    val errorState: SharedFlow<List<TopUpMethod>> = methods

    suspend fun items(): List<TopUpMethod> =
        CoroutineCalls.firstValue(
            FlowAdapter(FlowSources.observe(repository.delegate.value.store), 0),
        ).orEmpty()

    suspend fun load() {
        methods.emit(items())
        loading.value = false
    }
}
