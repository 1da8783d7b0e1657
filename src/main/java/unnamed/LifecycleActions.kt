package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Runs an action when a lifecycle owner reaches an event: once (then the observer is removed), or every time. */
object LifecycleActions {
    @JvmStatic
    fun doOnEvent(event: Lifecycle.Event, owner: LifecycleOwner, action: () -> Any?, once: Boolean) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
                if (e != event) return
                if (once) source.lifecycle.removeObserver(this)
                action()
            }
        })
    }

    /** BackPressedCallback's name for [doOnEvent]. */
    @JvmStatic
    fun observeOnce(event: Lifecycle.Event, owner: LifecycleOwner, action: () -> Any?, once: Boolean) =
        doOnEvent(event, owner, action, once)

    /** FavoritesFragment's name for [doOnEvent]. */
    @JvmStatic
    fun runOn(event: Lifecycle.Event, owner: LifecycleOwner, action: () -> Any?, once: Boolean) =
        doOnEvent(event, owner, action, once)
}
