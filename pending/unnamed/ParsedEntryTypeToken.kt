package unnamed

/**
 * Pins yg8's type argument to ParsedEntry in a named, concrete subclass.
 */
class ParsedEntryTypeToken : yg8<ParsedEntry>()
