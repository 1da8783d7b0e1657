/*
 * Runs one of five suspend bodies on an OrderViewModel2, picked by caseIndex, and casts invoke's
 * argument to what that body needs. Branches 0 and 2 either launch a watcher on the order state or
 * wait for a matching order and collect a timer built from its remaining millis. Branch 3 swaps in
 * tariff data, and any other index keeps refreshing the order every 20 seconds.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.isActive
import unnamed.NamedTask

class BackgroundSyncTask(
    val owner: OrderViewModel2,
    val caseIndex: Int
) {
    /**
     * Every branch returns Unit, and an argument of the wrong type for the chosen index fails at
     * its cast.
     */
    suspend operator fun invoke(any: Any?): Any? {
        return when(caseIndex) {
            0 -> {
                // syncOrder
                val scope = any as CoroutineScope
                val orderLiveData = owner.orderLiveData
                val orderValue = owner.clock.get().firstOrNull()
                // Without a non-empty first clock value nothing waits here: the watcher is
                // launched into the scope and invoke returns at once.
                val canSync = orderValue != null && !TripsResultUtils.isEmpty(orderValue)
                if (!canSync) {
                    TransformedFlow(FlowUtils.fromState(orderLiveData), SyncAction(owner, null, 0), 3).launchIn(scope)
                } else {
                    val orderChanged = FlowUtils.fromState(orderLiveData).firstOrNull(OrderPredicate(2, 14, null))
                    // If the order state yields no element matching the predicate, the branch ends
                    // without starting a timer.
                    if (orderChanged == null) return Unit
                    val apiClient = owner.apiClient
                    val timeout = orderChanged.order.remainingMillis()
                    val delayedFlow = TimerFlow(owner.clock.get(), timeout, 2)
                    // collectLatest cancels a RemainingTimeAction still running when the timer
                    // emits again, so only the newest value is fully handled.
                    delayedFlow.collectLatest(RemainingTimeAction(owner, null, 0))
                }
                Unit
            }
            1 -> {
                // updateHint
                val notifications = any as List<NamedTask>
                var result: CancelNotification? = null
                // Scanning the reversed list picks the last CancelNotification, and with none,
                // null is passed to updateCashlessHint.
                val iterator = notifications.asReversed().iterator()
                while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is CancelNotification) {
                    result = item
                    break
                }
            }
                owner.updateCashlessHint(result)
                Unit
            }
            2 -> {
                // syncOrderFlow
                val scope = any as CoroutineScope
                val orderLiveData = owner.orderLiveData
                val orderValue = owner.clock.get().firstOrNull()
                val canSync = orderValue != null && !TripsResultUtils.isEmpty(orderValue)
                if (!canSync) {
                    TransformedFlow(FlowUtils.fromState(orderLiveData), SyncAction(owner, null, 2), 3).launchIn(scope)
                } else {
                    val orderChanged = FlowUtils.fromState(orderLiveData).firstOrNull(OrderPredicate(2, 15, null))
                    if (orderChanged != null) {
                        val apiClient = owner.apiClient
                        val timeout = orderChanged.order.remainingMillis()
                        val delayedFlow = TimerFlow(owner.clock.get(), timeout, 2)
                        val flowMapped = FlowMapper.map(delayedFlow)
                        flowMapped.collectLatest(SyncAction(owner, null, 1))
                    }
                }
                Unit
            }
            3 -> {
                // updateTariffs
                val data = any as MultiTariffData
                // This retries until tripFlow holds data, and the value just read serves only as
                // the expected value for the swap.
                while (true) {
                    val currentValue = owner.tripFlow.value
                    if (owner.tripFlow.compareAndSet(currentValue, data)) break
                }

                owner.loadingFlag.set(true)
                owner.checkAndNotify(false)
                Unit
            }
            else -> {
                // retryLoop
                val scope = any as CoroutineScope
                while (scope.isActive) {
                    // A failed refresh is logged and does not end the loop, while delay, outside
                    // the try, throws on cancellation and stops it.
                    try {
                        owner.refreshOrder()
                    } catch (e: Throwable) {
                        AppLog.logError(scope, e)
                    }
                    delay(20000L)
                }
                Unit
            }
        }
    }
}
