package unnamed

/** The ExtendedParameters object of an AuthCodeTypeDto; no caller reads its fields. */
class ExtendedParameters
