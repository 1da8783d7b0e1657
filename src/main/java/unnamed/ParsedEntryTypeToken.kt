package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Pins TypeToken's type argument to ParsedEntry in a named, concrete subclass.
 */
class ParsedEntryTypeToken : TypeToken<ParsedEntry>()
