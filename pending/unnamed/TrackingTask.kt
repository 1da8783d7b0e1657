package unnamed

import com.priravik.priravik.feature.services.tracking.TrackingService
import kotlinx.coroutines.launch

/**
 * TrackingService's handler ticks. Kind 1: while a driver waits, the waiting sound plays and the
 * notification is rebuilt every second (its waiting time counts down). Kind 0: 1.5 s after a long
 * driver search is seen, the orders are shown again (with the cancel and continue actions).
 * Kind 2: the refresh timer ran out; the orders are loaded again.
 */
class TrackingTask(private val service: TrackingService, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                if (service.soundManager.currentSound != DriverWaitNotification) {
                    service.soundManager.play(DriverWaitNotification)
                }
                service.lastNotificationData?.let { service.updateNotification(it, true) }
                service.handler?.postDelayed(this, 1000L)
            }
            0 -> {
                service.scheduledTasks.remove(this)
                service.launch { service.updateOrders(service.trackingServicePresenter.getOrders()) }
            }
            else -> {
                // A zero delay makes updateOrders post the timer again.
                service.refreshDelay = 0L
                service.startOrderMonitoring(service.trackingServicePresenter.getOrders())
            }
        }
    }
}
