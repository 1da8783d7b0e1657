package unnamed

import android.content.Context

/**
 * The payment methods panel's first load (PaymentMethodsPanel.onViewCreated): the method preselected
 * in the panel's arguments becomes the current selection, which updatePaymentMethods then keeps while
 * it is in the list, and the list loads (refreshState). Without a context only the selection is set.
 */
class InitialLoadCoroutine(
    private val owner: PaymentMethodsViewModel,
    private val selected: PaymentMethodDto?,
    private val context: Context?,
    completion: kotlin.coroutines.Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) {
            owner.stateLiveData.value = Pair(owner.stateLiveData.value?.first ?: emptyList(), selected)
            context?.let { owner.refreshState(it) }
        }
}
