/*
 * Finds a top-up method by raw code in the first list read from the repository store, or null.
 */
package unnamed

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class TopUpMethodViewModel(
    private val repository: RemoteGateway,
) : BaseCoroutine() {
    /** As the screens' default factory makes it (nothing binds it in the graph): over the wallet's methods. */
    constructor() : this(RemoteGateway(LocationSource.of { WalletRepository() }, 1))

    suspend fun findItem(rawCode: String): TopUpMethod? =
        items().firstOrNull { it.rawCode == rawCode }

    /** The top-up panel's progress and the methods it lists, filled by load(). */
    val loading = FlowLiveData<Boolean>()
    val navigateState: Flow<Boolean> = loading.asFlow()
    private val methods = MutableSharedFlow<List<TopUpMethod>>(replay = 1)
    val errorState: SharedFlow<List<TopUpMethod>> = methods

    suspend fun items(): List<TopUpMethod> =
        CoroutineCalls.firstValue(
            (repository.delegate.value as WalletRepository).topUpMethods(),
        ).orEmpty()

    suspend fun load() {
        methods.emit(items())
        loading.setValue(false)
    }
}
