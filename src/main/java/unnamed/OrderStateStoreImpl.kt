/*
 * Holds an order draft whose services can be scanned for missing values, and runs changes to it
 * through execute. execute runs the given change, logs any failure, and then, if the store was
 * idle on entry, launches a StoreSuspendBlock with a clone of the draft. A call to execute made
 * from inside the function sees idle as false, so only the outer call launches.
 */
package unnamed

import kotlinx.coroutines.Job
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

public class OrderStateStoreImpl(@JvmField val scope: CoroutineScope) : OrderStateStore {
    override val state: MutableStateFlow<OrderData> = MutableStateFlow(OrderData())
    @JvmField val queue: OrderData = OrderData()
    @JvmField var idle: Boolean = true
    // The syncs run one at a time, in the order they were launched, so the last change's snapshot is the one that stays.
    private val syncs = kotlinx.coroutines.Dispatchers.IO.limitedParallelism(1)
    // The orders whose tariffs were already widened (TariffSearchStateBuilder's suggestion is then not offered again).
    @JvmField val orderIds: MutableSet<Long> = HashSet()
    // Callers read the published draft under these names too, and the working draft as current.
    val orderState get() = state
    val stateFlow get() = state
    val current get() = queue
    // DispatchTask 19 (LoadHistoryJob) sets the working draft's delivery info through these names.
    val callbacks get() = queue
    // OrderStateHolderImpl.update, CreateOrderViewModel's store.emit and OrderRepositoryImpl.currentOrder in other callers.
    fun update(function: () -> Unit) = execute(function)
    fun emit(function: () -> Unit) = execute(function)
    fun currentOrder() = state.value
    // An anonymous user's draft keeps no tariffs (OrderViewModel.start).
    fun resetTariffs() { queue.tariffs = null }

    // Selected items that require a value but have none yet.
    fun collectPending(): ArrayList<VisibilityHolder> = ArrayList<VisibilityHolder>().apply {
        val services = queue.services
        if (services != null) {
            for (fieldItem in services) {
                // An item is pending only when selected and valueRequired are both exactly true; a
                // null flag leaves it out.
                if (
                    fieldItem.selected == true &&
                    (fieldItem.value.isNullOrBlank() && fieldItem.valueRequired == true)
                ) {
                    add(fieldItem)
                }
            }
        }
    }

    override fun execute(function: () -> Unit): Job {
        val wasIdle = idle
        idle = false
        // A throwing function is logged and swallowed, so the launch below still happens.
        runCatching { function() }
            .exceptionOrNull()
            ?.let { exception ->
                AppLog.logError(this, exception)
            }
        // This already completed job is what callers get when nothing is launched.
        val completed = kotlinx.coroutines.Job()
        var job: Job = completed
        completed.complete()
        // Only one sync of a queue snapshot runs at a time.
        if (wasIdle) {
            val snapshot = queue.clone()
            // The launched block receives the clone, not queue itself.
            job = CoroutineLauncher.launchDefault(scope, syncs, null, StoreSuspendBlock(this, snapshot, null, 10), 2)
            idle = true
        }
        return job
    }
}
