package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel

/**
 * The payment methods panel's outside steps coming back (kind 0: the required profile of
 * bankLinkLauncher, 1: the identity or CPF screen of bankUnlinkLauncher): a confirmed return
 * reloads the list, since the accounts may have changed.
 */
class ExternalResultCallback(private val panel: PaymentMethodsPanel, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            panel.viewModel.refreshState(panel.requireContext())
        }
    }
}
