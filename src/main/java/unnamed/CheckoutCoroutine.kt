/*
 * Runs checkout, order submission, tariff refresh and the wait timer as suspend functions against
 * the shared OrderViewModel2. Each method reads repositories and loaders from the view model and
 * writes its results back through update calls on state holders such as progress, message,
 * tariffsLoading and timerText. submitOrderFlow loads the order before it submits the order's id.
 * refreshTariffs merges loaded tariffs into the current ones before sending them. updateTimer
 * repeats once per second until the given scope stops being active, so it runs as long as that
 * scope does.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import com.priravik.domain.model.common.Outcome.Success as Failure2
import unnamed.WaitTimeNotificationData

class CheckoutCoroutine(val viewModel: OrderViewModel2, val timerEntry: WaitTimeNotificationData) {

    /**
     * Does nothing unless the order is a cashless speed order. Otherwise it sends the order id,
     * tariffs and payment systems, sets makeIt, and posts a false search state.
     */
    suspend fun submitCheckout() {
        if(viewModel.isCashlessSpeedOrder())
        {
            val repo = viewModel.ticketRepository
            val sidebarMenuItems = viewModel.order.id()

            var sidebarMenuItems1 = viewModel.order.tariffs()?.toList()
            val googleTurnOn = viewModel.googlePayChecker.check(viewModel.context)
            // GooglePay is listed only when the checker reports it available for the view model's
            // context; otherwise an empty list is sent.
            val paymentSystems: List<String> = if (googleTurnOn) listOf("GooglePay") else emptyList()

            repo.sendOrderEvent(sidebarMenuItems, sidebarMenuItems1, paymentSystems)

            viewModel.makeIt.set(true)

            viewModel.postSearchState(false)
        }
    }

    suspend  fun submitOrderFlow()
    {
        val orderStatusLoader_ = viewModel.loginApi
        val progress = viewModel.progress
        // Progress is posted before a fixed 500 ms pause and the order load; a null load ends the
        // flow with Pair(true, false).
        progress.update(Pair(true, true))
        val timepa = 500L
        delay(timepa)
        val order = orderStatusLoader_.load(viewModel.order)
        if(order == null)
        {
            progress.update(Pair(true, false))
            return
        }
        val l = order.id
        // A missing order id is sent as 0.
        val orderList: ArrayList<Long> =
            ArrayList(listOf(l ?: 0L))

        val orderResponse = orderStatusLoader_.submitRequest(orderList)

        if (orderResponse != null && orderResponse.success) {
            orderStatusLoader_.confirm()
        }

        if (orderResponse != null && orderResponse.success) {
            val message = viewModel.message
            message.update(orderResponse.message ?: "")

            // After a successful submit the order is reloaded, and the first progress flag records
            // whether that reload returned a value.
            val orderStatusLoaded = orderStatusLoader_.load(viewModel.order)
            progress.update(Pair(orderStatusLoaded != null ,false))
        } else {
            progress.update(Pair(true, false))

            // With a null response the message is updated with null.
            viewModel.message.update(orderResponse?.message)
        }
    }

    suspend fun refreshTariffs(
        callback: (List<SimpleItem>?, List<SimpleItem>?) -> Unit,
        curTariffs: List<SimpleItem>?) {


        viewModel.tariffsLoading2.update(true)

        val response =
            viewModel.remoteDataSource.load(viewModel.order.id())
        // Only a Failure2 result is read as a tariff list; any other result gives the callback an
        // empty loaded list and clears tariffsLoading.
        if (response is Failure2<*>) {

            @Suppress("UNCHECKED_CAST")
            val loadTariffs: List<SimpleItem>? = response.value as List<SimpleItem>?
            // Loaded tariffs missing from the current ones are added to them.
            val mergedTariffs: List<SimpleItem>? = if (!loadTariffs.isNullOrEmpty()) {
                if (!curTariffs.isNullOrEmpty()) {
                    // Matches are found by id, but the set uses SimpleItem equality, and the
                    // result follows set order. Example: current ids 1 and 2 plus loaded ids 2 and
                    // 3 give items 1, 2 and 3 in set order.
                    val newTariffsSet = HashSet(curTariffs)
                    for (loadedTariff in loadTariffs) {
                        var hasItem = false
                        for (curTariff in curTariffs) {
                            if(loadedTariff.id == curTariff.id) hasItem = true
                        }
                        if (!hasItem) {
                            newTariffsSet.add(loadedTariff)
                        }
                    }
                    ArrayList(newTariffsSet)
                } else {
                    loadTariffs
                }
            } else {
                curTariffs
            }

            val tariffsAsProto = mergedTariffs?.map(SimpleItem::toProto)

            val orderTariffs =
                viewModel.orderRepository.fetchItems(
                    viewModel.order.id(),
                    tariffsAsProto
                )

            if (orderTariffs == null) {
                viewModel.tariffsLoading.update(null)
            } else {
                viewModel.message.update(orderTariffs.message)
                viewModel.postSearchState(true)
            }

            // The callback receives the loaded list as it arrived, not the merged one.
            callback.invoke(loadTariffs, curTariffs)

            viewModel.tariffsLoading2.update(false)
        } else {
            callback.invoke(emptyList(), curTariffs)

            viewModel.tariffsLoading.update(null)

            viewModel.tariffsLoading2.update(false)
        }
    }

    suspend fun updateTimer(viewModel2: CoroutineScope, order: OrderStatus) {
        while (true) {
            if (!viewModel2.isActive) {
                return
            }
            val timer = viewModel.dispatchers.get().firstOrNull()
            val startTimest = timer?.waitStartedAt()?.toMillis() ?: 0L
            val aa: Long = if (startTimest != 0L) {
                // With a start time, aa is waitSeconds in milliseconds minus the start timestamp;
                // a negative aa selects WAIT_PAID.
                order.waitSeconds() * 1000L - startTimest
            } else {
                0L
            }
            viewModel.waitState.update(if (aa < 0L) WaitTimeState.WAIT_PAID else WaitTimeState.WAIT_FREE)
            // Shows the absolute minutes and seconds of aa, so 90000 ms and -90000 ms both give
            // "01:30".
            val format = String.format(
                FileUtils.locale(), "%1\$02d:%2\$02d",
                Math.abs(
                    (aa / 1000L).div(60L)
                ), Math.abs((aa / 1000L).rem(60L))
            )
            // Progress stays -1 for a negative aa. Otherwise it is aa as a percent of
            // limitMinutes, clamped to 0..100; for example, 90000 ms with a 3-minute limit gives
            // 50.
            var progress = -1
            if (aa >= 0L) {
                progress =
                    (((aa * 100L) / (1000L * 60 * timerEntry.limitMinutes().toLong())).toInt()).coerceAtLeast(
                        0
                    ).coerceAtMost(100)
            }
            viewModel.timerText.update(Pair(format, progress))
            delay(1000L)
        }
    }
}
