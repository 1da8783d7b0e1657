package unnamed

import com.google.gson.reflect.TypeToken

/**
 * A TypeToken for AuthResult. All behaviour comes from TypeToken.
 */
class TrackerDataStore : TypeToken<AuthResult>()
