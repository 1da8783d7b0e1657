package unnamed

/** Removing a bound card (PaymentRepository.removeBinding: accountId, bindingId), backend method RemoveBinding. */
class BindingEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField val REMOVE = BindingEndpoint("RemoveBinding")
    }
}

/** The bound cards left after a removal, one row each (BindingId, Name ...): a bank card as the accounts list gives it. */
typealias BankCardBindingResponse = BankCardDto

/** The top-up of the rider's account (PaymentRepository.createPayment: sum, guid), backend method CreatePayment. */
class PaymentEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField val CREATE = PaymentEndpoint("CreatePayment")
    }
}

/** One account by its id (PaymentRepository.fetchAccount; our own path: the first commit names none). */
class AccountEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField val FETCH = AccountEndpoint("api/v1/accounts/%s")
    }
}

/** An account as the accounts list gives it (PaymentRepository.fetchAccounts). */
typealias AccountEntity = AccountDto

/** The default card's change (SetDefaultBankCard): the backend's answer with its message. */
typealias UpdateBindingResponse = com.priravik.priravik.struct.SuccessMessageResponse
