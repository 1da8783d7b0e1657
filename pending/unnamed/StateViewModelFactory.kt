package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Store of AuthResult state; all behaviour comes from TypeToken.
 */
internal class StateViewModelFactory : TypeToken<AuthResult>()
