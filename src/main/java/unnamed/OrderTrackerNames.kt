package unnamed

/** A payment method's code, as OrderTracker logs it: its type (PaymentMethodDto.code is its type too). */
val PaymentMethod.code: String
    get() = type
