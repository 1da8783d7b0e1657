/*
 * Keeps the holder's state flow pointing at the last resumed activity through a weak reference, so
 * the activity can still be garbage-collected. Clears it when that same activity is destroyed, and
 * ignores every other lifecycle event.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * ScopedStateHolder's activity callbacks (kind 2): its state flow holds the resumed activity
 * weakly, which AppUpdateGate reads through currentState().
 */
class IndexedCallback(private val holder: ScopedStateHolder, private val kind: Int) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        holder.stateFlow.value = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check matters: when an older activity is destroyed after a newer one
        // resumed, the newer reference stays in place.
        if ((holder.stateFlow.value as WeakReference<*>?)?.get() === activity) holder.stateFlow.value = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
