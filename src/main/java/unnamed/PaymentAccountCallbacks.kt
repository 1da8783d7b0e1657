package unnamed

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity

/**
 * The payment account screen's results, by kind: 0 the payment page, 1 the required profile,
 * 2 the identity (CPF) screen, 3 the debt panel ("DebtInfoPanelRequestKey"). A page or the debt
 * panel coming back reloads the details; a filled profile or identity resumes the card path.
 */
class PaymentAccountCallbacks(
    private val activity: PaymentAccountActivity,
    private val kind: Int,
) : ActivityResultCallback<ActivityResult>, FragmentResultListener {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        when (kind) {
            0 -> activity.viewModel.refreshEvents.setValue(Unit)
            else -> activity.handleSideEffect(PaymentMethodType.DEFAULT)
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        activity.viewModel.refreshEvents.setValue(Unit)
    }
}
