package unnamed

/** SP id 161 (scoped): the order-form validators (158, 179) and OrderFormLoader (167) take it lazily and read no member of it. */
class PaymentFieldMapper
