package unnamed

/** SP id 158: OrderFormRepository (155) and OrderSubmitter (168) take it lazily and read no member of it. */
class OrderFormValidator(
    addressMapper: LocationSource,
    commentMapper: LocationSource,
    paymentMapper: LocationSource,
    tariffMapper: LocationSource,
    optionsMapper: LocationSource,
    priceMapper: LocationSource,
    accountRepository: LocationSource
)
