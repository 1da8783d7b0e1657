package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollRationaleFragment
import com.pyaterochka.client.R

/** The rationale screen's buttons: 0 to the poll's reasons, 1 the live chat (support), 2 back to the main screen. */
class RationaleClickListener(
    private val fragment: UnbindBankCardPollRationaleFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> NavHostFragment.findNavController(fragment).navigate(R.id.nav_unbind_bank_card_poll_reasons_fragment)
            // The first commit's support step (MultiCaseContinuation 19): the live chat when it is on, else a new ticket.
            1 -> CoroutineLauncher.launch(fragment.lifecycleScope, null, null, MultiCaseContinuation(fragment, null, 19), 3)
            else -> fragment.activity?.finish()
        }
    }
}
