/*
 * Passes each activity lifecycle event, with the same activity and bundle, straight to callback,
 * so registering this object acts like registering callback.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * StartupTaskLambda 23's registration: hands each activity event of the app on to [callback]
 * (the current-screen tracker's callbacks over [holder]). Nothing constructs task 23.
 */
class LifecycleForwarder(
    private val kind: Int,
    private val holder: ScopedStateHolder,
    private val callback: Application.ActivityLifecycleCallbacks,
) : Application.ActivityLifecycleCallbacks {
    /**
     * A null savedInstanceState, as on a fresh start, is passed on unchanged.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = callback.onActivityCreated(activity, savedInstanceState)

    override fun onActivityStarted(activity: Activity) = callback.onActivityStarted(activity)

    override fun onActivityResumed(activity: Activity) = callback.onActivityResumed(activity)

    override fun onActivityPaused(activity: Activity) = callback.onActivityPaused(activity)

    override fun onActivityStopped(activity: Activity) = callback.onActivityStopped(activity)

    /**
     * Callback gets the same outState bundle object, so whatever it writes there is what gets
     * saved.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = callback.onActivitySaveInstanceState(activity, outState)

    override fun onActivityDestroyed(activity: Activity) = callback.onActivityDestroyed(activity)
}
