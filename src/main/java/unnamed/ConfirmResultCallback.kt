package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.ViewModelProvider
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity

/**
 * The answers of ConfirmIdentityActivity's two launchers (0 the CPF screen, 1 the bank card): a
 * confirmed identity goes to the screen's view model as its result (resultEvents, which ConfirmCallback 0
 * closes the screen with); a cancelled step leaves it open to choose again.
 */
class ConfirmResultCallback(private val activity: ConfirmIdentityActivity, kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        ViewModelProvider(activity)[ConfirmIdentityViewModel::class.java].resultEvents.value = Activity.RESULT_OK
    }
}
