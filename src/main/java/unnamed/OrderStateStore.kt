package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The taxi order draft: [state] publishes the last draft, [execute] runs a change to the working
 * draft and publishes a copy of it (OrderStateStoreImpl).
 */
interface OrderStateStore {
    val state: MutableStateFlow<OrderData>

    fun execute(function: () -> Unit): Job
}
