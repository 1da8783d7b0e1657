package unnamed

import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The payment account screen's card step (kind 23): the view model's card path for the given
 * payment type; the rider asked to add one, so a card bound already doesn't end it (isUpdate).
 */
class PaymentAccountSuspendBlock(
    private val activity: PaymentAccountActivity,
    private val type: PaymentMethodType,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val block: suspend () -> Unit = { activity.viewModel.loadCards(true, false, type) }
        @Suppress("UNCHECKED_CAST")
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}
