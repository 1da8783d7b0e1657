package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A view model's work as a launchable block, by kind:
 * 13 the Kaspro personal-info step's submit (DelegateHolder 10): the name and surname go to the wallet
 * sign-up while the form is locked; the answer goes to the screen with (name, surname): accepted, the step
 * moves on; refused, its message shows and the form stays.
 * 19 the service screen's payment data (OrderServiceAction 19: a tap on the account-state icon beside the
 * price button) loads again, as PaymentViewModel.reload does (inferred: the icon shows the payment
 * account's state).
 */
class ViewModelCoroutine(
    private val target: Any,
    private val name: String?,
    private val surname: String?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    constructor(viewModel: PaymentViewModel, completion: Continuation<*>?, kind: Int) : this(viewModel, null, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            13 -> {
                val viewModel = target as PersonalInfoViewModel
                viewModel.isActionButtonLoading.set(true)
                val response = viewModel.registration.register(name!!, surname!!)
                viewModel.isActionButtonLoading.set(false)
                viewModel.onInfoUpdated.value = OptionsTuple(name, surname, response)
            }
            else -> {
                val viewModel = target as PaymentViewModel
                viewModel.paymentMethod.value = null
                viewModel.isLoaded.value = false
            }
        }
    }
}
