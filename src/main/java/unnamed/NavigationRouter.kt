package unnamed

import android.app.Activity
import android.content.Intent
import com.priravik.priravik.feature.main.MainActivityV2

/**
 * Where a screen that finishes the start-up goes next (activity.navigationRouter): the splash's
 * route as it built it (sign-in or the main screen), and after a required step, the main screen
 * with the extras the step was opened with.
 */
class NavigationRouter {
    fun buildTargetIntent(target: Intent, activity: Activity): Intent = target

    fun resolveIntent(intent: Intent, activity: Activity): Intent =
        Intent(activity, MainActivityV2::class.java).putExtras(intent)

    /** What a screen opens with, by key (CoroutineTripLoader 6: the order-service screen's ServiceDataset under "OrderServiceDataset"). */
    val arguments = HashMap<String, Any?>()

    fun open(value: Any?, key: String) {
        arguments[key] = value
    }
}
