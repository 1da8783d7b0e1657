/*
 * Runs one of two suspend actions on a PaymentMethodsViewModel, chosen by kind. One starts
 * collecting card updates in a given scope. The other syncs the selected payment method with an
 * order. The owner's stateLiveData holds a pair of the payment-method list and the selected
 * method.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import unnamed.OnEachFlow
import kotlinx.coroutines.flow.launchIn

internal class HomeLoadCoroutine(
    @JvmField val owner: PaymentMethodsViewModel,
    @JvmField val kind: Int
) : suspend (Any?) -> Unit {

    /** The decompiled callers' form, with the (always null) completion in the middle. */
    constructor(owner: PaymentMethodsViewModel, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(owner, kind)

    /**
     * The argument type depends on kind: 0 expects a CoroutineScope, anything else an OrderData.
     * A mismatch throws ClassCastException.
     */
    override suspend fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val flow: CoroutineScope = value as CoroutineScope
                val cards = owner.cardsUseCase.dispatcher()
                val action = CardsUpdateAction(owner, null, 27)
                // launchIn starts collecting in the caller's scope, so collection ends when that
                // scope is cancelled; the returned Job is not kept.
                OnEachFlow(cards, action, 3).launchIn(flow)
            }
            else -> {
                val job: OrderData = value as OrderData
                val stateValue = owner.stateLiveData.value
                val previousPaymentMethod = stateValue?.second?.let { PaymentMethodMapper.toModel(it) }
                val selectedPaymentMethod = job.paymentInfo
                // Writes only when the order's method is non-null and differs from the mapped
                // current one; e.g. a null state plus method X yields (emptyList, toDto(X)), and
                // an existing list is kept as is.
                if (previousPaymentMethod != selectedPaymentMethod && selectedPaymentMethod != null) {
                    val paymentMethods = owner.stateLiveData.value?.first ?: emptyList()
                    val paymentMethod = PaymentMethodMapper.toDto(selectedPaymentMethod)
                    owner.stateLiveData.value = Pair(paymentMethods, paymentMethod)
                }
            }
        }
    }
}
