package unnamed

/** SP id 163 (scoped): OrderFormValidator (158) takes it lazily and reads no member of it. */
class OptionsFieldMapper
