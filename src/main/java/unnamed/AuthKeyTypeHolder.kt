package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the auth key answer. All behaviour comes from TypeToken.
 */
class AuthKeyTypeHolder : TypeToken<AuthKeyResponseDto>()
