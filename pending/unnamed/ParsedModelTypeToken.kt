package unnamed

/**
 * Pins yg8's type argument to ParsedModel in a named, concrete subclass.
 */
class ParsedModelTypeToken : yg8<ParsedModel>()
