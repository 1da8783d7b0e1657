/*
 * A zero-argument callback whose type code selects one activity setup step. The steps are
 * reporting fully drawn, building a reporter around that report, registering an observer handle,
 * creating a view-model factory from the intent extras, or creating a back dispatcher.
 */
package unnamed

import android.os.Build
import androidx.activity.ComponentActivity as ActivityHost
import androidx.activity.FullyDrawnReporter as DrawnReporter
import androidx.activity.OnBackPressedDispatcher as BackDispatcher
import androidx.lifecycle.SavedStateViewModelFactory as ActivityViewModelFactory
import android.os.Handler
import android.os.Looper

class ActivityLambda(private val activity: ActivityHost, private val type: Int) :
    Function0<Any?> {
    override fun invoke(): Any? = when (type) {
        0 -> activity.reportFullyDrawn()
        // Wraps a new type-0 instance, so the reporter's action ends in reportFullyDrawn.
        1 -> DrawnReporter(activity.fullyDrawnExecutor, ActivityLambda(activity, 0))
        2 -> {
            val handle = ObserverHandle()
            activity.registryOwner().registry().observers.add(handle)
            handle
        }
        3 -> ActivityViewModelFactory(
            activity.application, activity, activity.intent?.extras)
        else -> {
            val backDispatcher = BackDispatcher(ActivityCallback(activity, 1))
            // From API 33 the dispatcher is hooked up on the main thread.
            if (Build.VERSION.SDK_INT >= 33) {
                // Off the main thread, the hookup is posted to the main looper; on the main
                // thread, it is dispatched at once.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Handler(Looper.getMainLooper()).post(DeferredAction(9, activity, backDispatcher))
                } else {
                    activity.dispatcher.dispatch(ActivityAction(0, backDispatcher, activity))
                }
            }
            backDispatcher
        }
    }
}
