package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** The inbox screen's one-off news (InboxActivity.handleNews, ScreenStateHandler 0). */
sealed class InboxEvent

/** A short message over the screen. */
class InboxShowMessage(val message: String) : InboxEvent()

/** Opens [url] with its [extra] parameters, outside the app when [external]. */
class InboxOpenLink(val url: String, val extra: Map<String, Any?>?, val external: Boolean) : InboxEvent()

/** A message dialog over the activity [activityRef] holds, while it lives. */
class InboxShowDialog(val activityRef: WeakReference<Activity>, val message: String) : InboxEvent()

/** Fills the inbox message's snackbar (kind 25: an InboxShowMessage [event]). */
class BoundLambda(private val kind: Int, private val receiver: Any?, private val event: Any?) : (SnackbarConfig) -> Any? {
    override fun invoke(config: SnackbarConfig): Any? {
        config.message = (event as InboxShowMessage).message
        return Unit
    }
}
