package unnamed

/** SP id 179: OrderRestorer (178) takes it lazily and reads no member of it. */
class OrderDraftValidator(
    addressMapper: LocationSource,
    draftState: LocationSource,
    commentMapper: LocationSource,
    paymentMapper: LocationSource,
    formState: LocationSource,
    priceMapper: LocationSource,
    accountRepository: LocationSource
)
