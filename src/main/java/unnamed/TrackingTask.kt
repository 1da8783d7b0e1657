package unnamed

import android.os.Vibrator
import kotlinx.coroutines.launch
import com.priravik.priravik.feature.services.tracking.TrackingService

/**
 * TrackingService's handler ticks. Kind 1, while a driver waits: the waiting sound plays once, and
 * MultiStateSuspendLambda 20 runs in the service's scope (until the client is out). Kind 0,
 * 1.5 s after a long driver search is seen: one vibration; it stays in scheduledTasks, so it comes
 * once per long search. Kind 2: the refresh timer ran out; the orders are loaded again.
 */
class TrackingTask(private val service: TrackingService, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                if (service.soundManager.currentSound != DriverWaitNotification) {
                    service.soundManager.play(DriverWaitNotification)
                }
                // The repeated alert is the first commit's coroutine tick (MultiStateSuspendLambda 20): a vibration every
                // 5 s while the app is away, until the tick is taken off (TrackingService cancels waitingAlertJob).
                service.waitingAlertJob?.cancel()
                service.waitingAlertJob = service.launch { MultiStateSuspendLambda(service, null, 20).invoke(this) }
            }
            0 -> vibrate()
            else -> {
                // A zero delay makes updateOrders post the timer again.
                service.refreshDelay = 0L
                service.startOrderMonitoring(service.trackingServicePresenter.getOrders())
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun vibrate() {
        if (AppUtils.isAppInForeground(service.applicationContext)) return
        runCatching {
            service.getSystemService(Vibrator::class.java)?.vibrate(TrackingService.vibrationPattern, -1)
        }.exceptionOrNull()?.let { AppLog.logError(service, it) }
    }
}
