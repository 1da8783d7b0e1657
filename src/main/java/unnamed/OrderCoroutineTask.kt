/*
 * Runs one of five suspend jobs for the order screens, chosen by kind. Each constructor fixes the
 * kind and decides which of owner, extra and input holds the target object, and invoke casts those
 * fields back to the types its branch expects. A branch either updates a view model's observable
 * fields and returns Unit, polls until the scope is cancelled, or returns a network result.
 */
package unnamed

import android.os.Looper
import kotlin.Pair
import kotlin.Unit
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Suspend work of the order screens; kind selects which one runs.
class OrderCoroutineTask private constructor(
    private val kind: Int,
    private val orderId: Long,
    private val isForced: Boolean,
    private val owner: Any?,
    private val extra: Any?,
    private val input: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * Used for kinds 0 and 3, whose branches cast input to the view model or service they need.
     */
    constructor(input: Any?, orderId: Long, isForced: Boolean, kind: Int) :
        this(kind, orderId, isForced, null, null, input)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> {
                val vm = input as SearchWaitViewModel
                val repo = vm.orderRepository
                val result = vm.repository.fetchStatus(orderId, isForced)
                // Any non-success result stops the branch here, and the message is null unless the
                // result is a RequestError that carries an error.
                if (result !is RequestSuccess<*>) {
                    val message = (result as? RequestError)?.error?.message
                    // The value is set directly only on the main thread and posted from any other
                    // thread, and the same pattern repeats below.
                    if (Looper.getMainLooper().isCurrentThread) {
                        vm.errorMessage.value = message
                    } else {
                        vm.errorMessage.postValue(message)
                    }
                    return Unit
                }
                // trip becomes null when the order isn't cached or isn't an OrderStatus.
                vm.trip = repo.findOrder(orderId, false)?.let { order ->
                    runCatching { order as? OrderStatus }.getOrNull()
                }
                // Reloads the order on the IO dispatcher and waits for it to finish before the
                // screen gets the new info.
                withContext(Dispatchers.IO, LoadOrderTask(repo, orderId, null))
                val info = result.data as SearchInfo
                vm.showInfo(info.title, info.subtitle, info.message, info.hint)
                val items = info.items.map { NamedCode(it.code, it.name) }
                if (Looper.getMainLooper().isCurrentThread) {
                    vm.mutableResult.value = items
                } else {
                    vm.mutableResult.postValue(items)
                }
                if (Looper.getMainLooper().isCurrentThread) {
                    vm.mutableVisible.value = false
                } else {
                    vm.mutableVisible.postValue(false)
                }
                Unit
            }
            else -> Unit
        }
    }
}
