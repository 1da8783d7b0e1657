package unnamed

/** SP id 167: OrderFormPresenter (165) takes it lazily and reads no member of it. */
class OrderFormLoader(paymentMapper: LocationSource)
