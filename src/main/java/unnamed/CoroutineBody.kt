package unnamed

import android.content.Intent
import com.priravik.feature.notification.ui.NotificationActionActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * NotificationActionActivity's coroutine body (ThunkDispatcher 9, kind 14): the notification's
 * link (the intent's data) opens in the app, or the app's start screen when it has none. The
 * activity finishes when the body completes.
 */
class CoroutineBody(
    val owner: Any,
    completion: Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { run() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    private fun run() {
        when (kind) {
            14 -> {
                val activity = owner as NotificationActionActivity
                val link = activity.intent?.data
                val intent = if (link != null) {
                    Intent(Intent.ACTION_VIEW, link).setPackage(activity.packageName)
                } else {
                    activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                }
                intent?.let { runCatching { activity.startActivity(it) }.onFailure { e -> AppLog.error(activity, e) } }
            }
        }
    }
}
