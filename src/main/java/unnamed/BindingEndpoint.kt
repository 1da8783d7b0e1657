package unnamed

/** Removing a bound card (PaymentRepository.removeBinding: accountId, bindingId), backend method RemoveBinding. */
class BindingEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField val REMOVE = BindingEndpoint("RemoveBinding")
    }
}

/** The bound cards left after a removal, one row each (BindingId, Name ...): a bank card as the accounts list gives it. */
typealias BankCardBindingResponse = BankCardDto
