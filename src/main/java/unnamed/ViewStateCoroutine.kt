package unnamed

import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel

/**
 * The payment methods panel's block by kind (PaymentMethodsPanel.onViewCreated launches kind 1 in
 * the view's lifecycle scope): the body is paymentMethodsPanelCoroutine (PaymentMethodsPanelCoroutine.kt),
 * kind 0 configuring the Kaspro feature, any other collecting the view model's state.
 */
class ViewStateCoroutine(
    private val panel: PaymentMethodsPanel,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { panel.paymentMethodsPanelCoroutine(kind) }
}
