package unnamed

/** SP id 162 (scoped): OrderFormValidator (158) takes it lazily and reads no member of it. */
class TariffFieldMapper
