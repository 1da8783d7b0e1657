package unnamed

/**
 * SP id 196: RouteOptionsResolver (parameterUseCaseBundle, variant 0) reads the deep-link payment
 * state and the payment-method lookup through it.
 */
class OrderDetailsLoader(@JvmField val paymentState: LocationSource, @JvmField val paymentMethods: LocationSource)
