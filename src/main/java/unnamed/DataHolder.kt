package unnamed

import com.google.gson.reflect.TypeToken

/**
 * TypeToken holding an AuthResult; adds no behavior of its own.
 */
class DataHolder : TypeToken<AuthResult>()
