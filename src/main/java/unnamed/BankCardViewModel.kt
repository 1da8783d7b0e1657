package unnamed

import androidx.lifecycle.ViewModel

/**
 * The payment details screen's card view model: the unbind flow's answer (the card, the poll's
 * result) that PaymentDetailsFragment hands to its ScopeHolder. Nothing in the tree posts one yet.
 */
class BankCardViewModel : ViewModel() {
    val unbindBankCardFlow = FlowLiveData<Pair<*, *>>()
}
