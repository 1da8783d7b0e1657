/*
 * Gives a service the Application's component, looking it up once and caching it.
 */
package unnamed

import android.app.Service

/** Component manager of a service: the service is injected from the Application's graph. */
class ServiceComponentHolder(private val service: Service) : GeneratedComponentOwner {
    @Volatile
    private var component: Any? = null

    override fun generatedComponent(): Any {
        // This is a double-checked lock: the volatile field lets the unlocked read see a value
        // stored under the lock, and the second check keeps two threads from both storing.
        component?.let { return it }
        synchronized(this) {
            component?.let { return it }
            val application = service.application
            // Throws IllegalStateException when the application is not a ComponentHolder.
            check(application is ComponentHolder) {
                "Service must be attached to the app's Application. Found: " + application.javaClass
            }
            return application.getComponent().also { component = it }
        }
    }
}
