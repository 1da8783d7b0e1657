package unnamed

/** SP id 195: RouteOptionsResolver (parameterUseCaseBundle, variant 0) takes it lazily. */
class PaymentCardsLoader(paymentsRemoteSource: LocationSource)
