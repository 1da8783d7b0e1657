package unnamed

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.priravik.priravik.feature.login.LoginActivity
import com.pyaterochka.client.R

/**
 * Acts on one of the sign-in screen's events; kind names the event (LoginActivity.onCreate):
 * 0 signed in, 1 error, 2 set a PIN, 3 show a step, 4 what the PIN screen does next (anything but
 * staying ends sign-in), 5 the PIN screen done and 7 its result (a PIN set or skipped: sign-in ends as that
 * step's answer), 6 start.
 */
class LoginEventHandler(private val activity: LoginActivity, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> activity.startResultJob(Activity.RESULT_OK, value as Intent?, false)
            4 -> if (value != ScreenBehavior.STAY_ON_SCREEN) activity.startResultJob(Activity.RESULT_OK, null, false)
            5, 7 -> if (value != PinResult.CHECKED) activity.endSignIn(if (value == PinResult.SKIPPED) "skip" else "success")
            1 -> Toast.makeText(activity, value as String, Toast.LENGTH_LONG).show()
            // The PIN step after the code step (onSignedIn): the code step's case 22 swaps it in.
            2 -> OtpFragmentCallback(activity.supportFragmentManager.fragments.filterIsInstance<LoginCodeFragment>().last(), 22)(Unit)
            3 -> showStep(value as Fragment)
            else -> activity.showFragment(null, null, true, null, null, null, false, null)
        }
        return Unit
    }

    private fun showStep(fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
            .replace(R.id.fragment_container, fragment, null)
            .commitAllowingStateLoss()
    }
}
