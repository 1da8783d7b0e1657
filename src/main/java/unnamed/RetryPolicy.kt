package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow

/**
 * Whether the backend answers: NetworkRouter hands each final response to [callback]; a response
 * with code 0 (no answer at all) marks the backend unreachable, any other reachable.
 */
class RetryPolicy {
    private val reachable = MutableStateFlow(true)

    // A Flow, so readers may take distinct changes (OrderRepository).
    val updates: Flow<Boolean> = reachable

    val callback = Callback()

    inner class Callback {
        fun onResult(response: HttpResponse) {
            reachable.value = response.code != 0
        }
    }
}
