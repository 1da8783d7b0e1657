package unnamed

import android.view.View
import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * The conditions OrderPanelFragment.handleDeepLink retries a deep link under (as DispatchTask 16 for
 * the account link): kind 10 holds once the payment button can be clicked (its shimmer gone or
 * transparent, or the new payment button shown), any other kind once the tariffs can be opened (the
 * tariff shimmer gone or transparent, or the new tariff list shown).
 */
class PanelCondition(private val fragment: OrderPanelFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val binding = fragment.binding
        return when (kind) {
            10 -> !(binding.bPaymentShimmer.visibility == View.VISIBLE && binding.bPaymentShimmer.alpha != 0f &&
                binding.bNewPayment.visibility != View.VISIBLE)
            else -> !(binding.bTariffShimmer.visibility == View.VISIBLE && binding.bTariffShimmer.alpha != 0f &&
                binding.rvNewTariffs.visibility != View.VISIBLE)
        }
    }
}
