package unnamed

import android.app.Activity
import android.content.Intent
import com.priravik.priravik.feature.biometrics.BiometricLoginActivity
import com.priravik.priravik.feature.main.MainActivityV2

/**
 * Where a screen that finishes the start-up goes next (activity.navigationRouter): the splash's
 * route (sign-in or the main screen, behind the PIN check for a rider who set one), and after a required step, the main screen
 * with the link and the extras the step was opened with.
 */
class NavigationRouter {
    /** A signed-in rider with a stored PIN is asked for it first: BiometricLoginActivity, which opens [target]'s link and extras (resolveIntent). */
    fun buildTargetIntent(target: Intent, activity: Activity): Intent {
        val user = (((activity.application as ComponentHolder).getComponent() as AppComponent).cityRepositoryProvider.get() as CredentialsStore).getCredentials()
        if (user.authKey.isEmpty() || user.pin.isBlank()) return target
        return Intent(activity, BiometricLoginActivity::class.java).setData(target.data).putExtras(target)
    }

    /** The main screen, with the link (data) and the extras the finished step was opened with. */
    fun resolveIntent(intent: Intent, activity: Activity): Intent =
        Intent(activity, MainActivityV2::class.java).setData(intent.data).putExtras(intent)

    /** What a screen opens with, by key (CoroutineTripLoader 6: the order-service screen's ServiceDataset under "OrderServiceDataset"). */
    val arguments = HashMap<String, Any?>()

    fun open(value: Any?, key: String) {
        arguments[key] = value
    }
}
