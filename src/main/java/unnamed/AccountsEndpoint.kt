package unnamed

/**
 * The signed-in user's accounts, the payment methods (GET, a list of AccountDto): read by
 * PaymentRepository.fetchAccounts and PaymentsRemoteSource.load. The first commit names no path.
 */
class AccountsEndpoint private constructor(path: String) : ApiEndpoint5(path, mapOf("Accept" to "application/json")) {
    companion object {
        @JvmField val FETCH = AccountsEndpoint("api/v1/accounts")
    }
}
