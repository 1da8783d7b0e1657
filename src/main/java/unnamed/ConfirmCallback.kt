/*
 * One class serves three observers; kind, fixed at construction, decides how invoke treats the
 * value, so each kind expects its own value type.
 */
package unnamed

import android.app.Activity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity

/** ConfirmIdentityActivity's observers by kind: 0 close with a result code, 1 show a message, 2 back. */
class ConfirmCallback(private val activity: ConfirmIdentityActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                activity.setResult(value as Int)
                activity.finish()
            }
            1 -> activity.showSnackbar { it.message = value as String }
            else -> {
                // Any kind other than 0 or 1 ignores the value and closes as cancelled.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
    }
}
