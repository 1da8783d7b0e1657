package unnamed

/** SP id 159 (scoped): the order-form validators (158, 179) take it lazily and read no member of it. */
class AddressFieldMapper
