/*
 * Asks the panel's view model to add a payment method, choosing the two boolean flags by variant.
 */
package unnamed

import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel

class PaymentMethodSwitchJob(
    private val panel: PaymentMethodsPanel,
    private val method: PaymentMethodType,
    private val variant: Int
) {
    suspend fun run() {
        val viewModel = panel.viewModel
        if (variant == 0) {
            // Variant 0 always passes fixed flags
            viewModel.handlePaymentSelection(true, false, method)
        } else {
            // Other variants set both flags only for SBP
            val isSbp = (method == PaymentMethodType.SBP)
            // For example, SBP passes (true, true), and any other method passes (false, false).
            viewModel.handlePaymentSelection(isSbp, isSbp, method)
        }
    }
}
