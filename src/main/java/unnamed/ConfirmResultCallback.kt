package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity

/**
 * The answers of ConfirmIdentityActivity's two launchers (0 the CPF screen, 1 the bank card): a
 * confirmed identity closes the screen with that answer; a cancelled step leaves it open to choose
 * again.
 */
class ConfirmResultCallback(private val activity: ConfirmIdentityActivity, kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        activity.setResult(Activity.RESULT_OK, result.data)
        activity.finish()
    }
}
