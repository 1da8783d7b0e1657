package unnamed

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollRationaleFragment
import com.priravik.feature.support.SupportActivity
import com.pyaterochka.client.R

/** The rationale screen's buttons: 0 to the poll's reasons, 1 the live chat (support), 2 back to the main screen. */
class RationaleClickListener(
    private val fragment: UnbindBankCardPollRationaleFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> NavHostFragment.findNavController(fragment).navigate(R.id.nav_unbind_bank_card_poll_reasons_fragment)
            1 -> fragment.startActivity(Intent(fragment.requireContext(), SupportActivity::class.java))
            else -> fragment.activity?.finish()
        }
    }
}
