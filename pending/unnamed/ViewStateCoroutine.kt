package unnamed

import android.view.View
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel

/**
 * The payment methods panel's view-scoped collector (kind 1, launched in onViewCreated): the view
 * model's banner text (selectedMethodState) shows in the header text, which is gone while there is
 * no banner.
 */
class ViewStateCoroutine(
    private val panel: PaymentMethodsPanel,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) {
            panel.viewModel.selectedMethodState.collect { text ->
                panel.binding.headerText.text = text
                panel.binding.headerText.visibility = if (text == null) View.GONE else View.VISIBLE
            }
        }
}
