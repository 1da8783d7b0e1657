package unnamed

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollReasonsFragment

/**
 * The poll's back handling, reported as bUnbindCardPollBack. Kind 0 (on at first) takes the system
 * back: back within the poll, or closing it with no result. Kind 1 (off until the toolbar's back
 * publishes true) closes the poll with a negative result.
 */
class ReasonsBackPressedCallback(
    private val fragment: UnbindBankCardPollReasonsFragment,
    private val kind: Int,
) : OnBackPressedCallback(kind == 0) {

    fun publish(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun handleOnBackPressed() {
        fragment.analytics.sendUnbindCardEvent(kind == 1)
        if (kind == 0 && NavHostFragment.findNavController(fragment).popBackStack()) return
        fragment.activity?.run {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }
}
