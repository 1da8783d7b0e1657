package unnamed

/**
 * The rider's payment account flags (PaymentAccountViewModel.cardUseCase, read by PollingJob):
 * whether the rider is a debtor and whether the account is personal; null until known.
 */
class StateUtils {
    @Volatile var debtor: Boolean? = null
    @Volatile var personal: Boolean? = null
}
