package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Pins TypeToken's type argument to ParsedModel in a named, concrete subclass.
 */
class ParsedModelTypeToken : TypeToken<ParsedModel>()
