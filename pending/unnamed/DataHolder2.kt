package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Keeps AuthResult values through TypeToken, adding no members of its own.
 */
class AuthResultStore : TypeToken<AuthResult>()
