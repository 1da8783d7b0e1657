/*
 * BackgroundSyncTask's case 2 (syncOrderFlow), moved here verbatim (DECISION 2, s7-misc): OrderViewModel2
 * builds only cases 0 and 4; TransformedFlow, SyncAction, OrderPredicate, TimerFlow and FlowMapper stand
 * nowhere in the tree. Left out of the build (see the README's list of pending files).
 */
package unnamed

// invoke(any), when (caseIndex):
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
                        val delayedFlow = TimerFlow(apiClient.stateHolder.value.state, timeout, 2)
                        val flowMapped = FlowMapper.map(delayedFlow)
                        flowMapped.collectLatest(SyncAction(owner, null, 1))
                    }
                }
                Unit
            }
