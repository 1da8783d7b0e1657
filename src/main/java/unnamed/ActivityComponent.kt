package unnamed

import android.app.Activity

/**
 * Component manager of an activity: creates the activity's component from the Application's
 * graph on first use and keeps it until the activity is destroyed.
 */
open class ActivityComponent(@JvmField val activity: Activity) : GeneratedComponentOwner {
    @Volatile
    private var component: Any? = null
    private val lock = Any()

    override fun generatedComponent(): Any {
        component?.let { return it }
        synchronized(lock) {
            component?.let { return it }
            val application = activity.application
            check(application is ComponentHolder) {
                "Activity must be attached to the app's Application. Found: " + application.javaClass
            }
            return (application.getComponent() as ActivityComponentFactory).activityComponent().also { component = it }
        }
    }

    // Called from onCreate under the names the screens use.
    fun initialize() { generatedComponent() }
    fun init() = initialize()
    fun inject() = initialize()
    fun attach() = initialize()
    fun onCreated() = initialize()
    fun onActivityCreated() = initialize()
    fun initSavedState() = initialize()

    // Called from onDestroy.
    fun release() { if (activity.isFinishing) component = null }
    fun detach() = release()
    fun onDestroyed() = release()
    fun onActivityDestroyed() = release()
    fun clearSavedState() = release()
}
