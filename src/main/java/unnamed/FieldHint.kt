package unnamed

/** A hint shown at the address field (index) for some seconds, such as "house number": FragmentCallback 0 reads it as an OptionsTuple. */
typealias FieldHint = OptionsTuple
