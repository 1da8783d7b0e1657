package unnamed

import android.app.Activity

/**
 * An event a screen's model, or a push message ([source]), sends to the screen it is shown on; the
 * event acts on that screen.
 */
interface NavigationEvent {
    /** The push message the event came from; null for the screen's own events. */
    val source: MessageEnvelope?
        get() = null

    fun execute(activity: Activity) {}
}

/** Runs navigation events on their screen (BaseActivity.onCommand, the other screens' navigate). */
object NavigationHandler {
    @JvmStatic
    fun handle(activity: Activity, event: NavigationEvent) = event.execute(activity)
}
