/*
 * Decides on a coroutine whether the app update screen should be opened or dismissed, using a
 * lazily created gate for the decision and for its preferences. Mode 0 either starts the update
 * activity with a redirect extra or, if that activity is currently in front, starts it again with
 * a close extra; mode 1 only drops the stored redirect key.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.priravik.feature.app_update.AppUpdateActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

/**
 * Mode 0 opens the update screen when an update must be shown, otherwise closes a
 * still open update screen; both modes clear the stored redirect flag at the end.
 */
class AppUpdateRedirectLambda(
    private val state: RebindableState,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val context = state.context as Context
                if (state.lazyFirst.value.shouldShowUpdate()) {
                    val intent = Intent(context, AppUpdateActivity::class.java)
                        .putExtra("EXTRA_REDIRECT_TO_LOCAL", true)
                    // The context is not known to be an Activity, and starting an activity from
                    // any other context needs NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    val gate = state.lazyFirst.value
                    // This branch stores false rather than removing the key, and it returns before
                    // the removal below.
                    gate.preferences.putBoolean(gate.redirectKey, false)
                    return
                }
                val reference = FlowUtils.awaitFirst(state.activityTracker.value.currentState()) as WeakReference<*>?
                val activity = reference?.get() as Activity?
                if (activity is AppUpdateActivity) {
                    val intent = Intent(context, AppUpdateActivity::class.java)
                        .putExtra("EXTRA_CLOSE_REDIRECT_TO_LOCAL_SCREEN", true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                val gate = state.lazyFirst.value
                gate.preferences.remove(gate.redirectKey)
            }
            else -> {
                val gate = state.lazyFirst.value
                gate.preferences.remove(gate.redirectKey)
            }
        }
    }
}
