package unnamed

/** SP id 156: OrderFormRepository (155) takes it lazily and reads no member of it. */
class OrderFormMapper(formState: LocationSource)
