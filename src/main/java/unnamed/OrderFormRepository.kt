package unnamed

/** SP id 155 (scoped): the order-form startup task (154) and OrderRestorer (178) take it lazily and read no member of it. */
class OrderFormRepository(mapper: LocationSource, validator: LocationSource)
