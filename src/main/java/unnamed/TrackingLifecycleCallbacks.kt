package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.priravik.priravik.feature.services.tracking.TrackingService

/**
 * When a screen of the app comes up or goes away, TrackingService shows its last notification
 * again: the heads-up copy and the full-screen intent depend on whether the app is visible.
 */
class TrackingLifecycleCallbacks(private val service: TrackingService) : Application.ActivityLifecycleCallbacks {

    private fun refresh() {
        service.lastNotificationData?.let { service.updateNotification(it, false) }
    }

    override fun onActivityResumed(activity: Activity) = refresh()

    override fun onActivityStopped(activity: Activity) = refresh()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
