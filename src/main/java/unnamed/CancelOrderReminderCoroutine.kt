/*
 * Suspend helpers for an order screen: fetch remote data from a formatted, host-resolved URL; hide
 * the top cancel button once a remote-configured delay has passed since confirmation; and show a
 * wait-time notification once per order while the app is in the foreground. The class keeps no
 * state, and each helper reads its dependencies from the owner or view model passed in.
 */
package unnamed

import android.app.ActivityManager
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import unnamed.HttpMethod

/** The first value of the flow (the server time checkCancelTimer measures by). */
private suspend fun <T> awaitFirst(flow: Flow<T>): T = flow.first()

class CancelOrderReminderCoroutine {

    suspend fun fetchRemote(
        owner: TicketRepositoryOwner,
        firstId: Long,
        secondId: Long
    ): Any? {
        val network = owner.networkClient.value
        val hostResolver = owner.hostResolver.value

        val rawUrl = String.format(
            Strings.endpoints.urlFormat as String,
            firstId,
            secondId
        )
        val resolvedUrl = hostResolver.queryHostCandidate(rawUrl)

        return network.executeWithRetry(
            Request2(
                url = resolvedUrl,
                method = HttpMethod.GET
            ),
            0
        ).body
    }

    suspend fun checkCancelTimer(viewModel: OrderViewModel2) {
        val order = viewModel.currentOrder
        val timeState = awaitFirst(viewModel.timeSource.observe())
        val serverTime = timeState?.toServerTime()
        // With no elapsed time the method returns and leaves the button as it is.
        val elapsed = viewModel.elapsedSinceConfirmation(order, serverTime) ?: return

        // Example: a 5-minute delay with 2 minutes elapsed waits 3 minutes and then hides the
        // button.
        val hideDelay = viewModel.remoteConfig
            .getInt(0, "CANCEL_ORDER_BUTTON_TOP_HIDE_DELAY")
            .toDuration(DurationUnit.MINUTES)

        // The button has already outlived its hide delay
        if (elapsed >= hideDelay) {
            viewModel.setCancelButtonVisible(false)
            return
        }

        // Wait out the rest of the delay, then hide the button
        delay(hideDelay - elapsed)
        viewModel.setCancelButtonVisible(false)
    }

    suspend fun sendReminderNotification(
        order: OrderStatus,
        date: TimeoutProvider,
        viewModel: OrderViewModel2
    ) {
        val orderT = order.waitTimeMillis()
        val waitTime = date.leadTime()

        val remaining = orderT - waitTime
        // Waits only when lead time is positive and below the wait time. For example, a wait of
        // 600000 and a lead of 120000 give a delay of 480000. A lead of zero, or one at or above
        // the wait, notifies at once.
        if (orderT > 0 && remaining > 0 && orderT > remaining) {
            delay(remaining)
        }

        // The per-order key limits the counter check to one notification per order.
        val key = "${order.id()}wait_time_notification"
        val ctx = viewModel.context
        val am = ctx.getSystemService(ActivityManager::class.java) ?: return
        val processes = am.getRunningAppProcesses() ?: return

        for (proc in processes) {
            // Only a foreground process listing this app's package counts, and the first match
            // returns whether or not it notified.
            if (proc.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) continue
            for (pkg in proc.pkgList) {
                if (pkg == ctx.getPackageName()) {
                    val counter = viewModel.notificationCounter
                    if (counter.count(key) < 1) {
                        counter.increment(key)
                        viewModel.waitTimeNotifier.show(order.id())
                        viewModel.waitNotificationShown.set(true)
                    }
                    return
                }
            }
        }
    }
}
