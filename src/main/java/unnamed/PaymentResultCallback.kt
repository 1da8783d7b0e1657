package unnamed

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel

/**
 * The payment methods panel's card screens coming back (kind 0: the account screen of
 * cardAddLauncher, 1: the card editing of cardEditLauncher): a confirmed return reloads the list,
 * since the cards may have changed.
 */
class PaymentResultCallback(
    private val panel: PaymentMethodsPanel,
    private val context: Context,
    private val kind: Int,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            panel.viewModel.refreshState(context)
        }
    }
}
