package unnamed

/** SP id 178 (scoped): the order-form startup task (154) takes it lazily and reads no member of it. */
class OrderRestorer(
    userRepository: LocationSource,
    draftValidator: LocationSource,
    cityRepository: LocationSource,
    submitter: LocationSource,
    formRepository: LocationSource
)
