/*
 * Only onActivityCreated acts, writing an activity's localClassName into tracker.sessionToken;
 * every other callback has an empty body.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Records in [tracker] the first activity the process created (the one the app was opened with). */
class TrackerLifecycleCallbacks(val tracker: AppLaunchTracker, val kind: Int) : Application.ActivityLifecycleCallbacks {
    /**
     * The isEmpty check makes the first write stick: once the token is set, later or recreated
     * activities leave it unchanged.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (tracker.sessionToken.isEmpty()) tracker.sessionToken = activity.localClassName
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
