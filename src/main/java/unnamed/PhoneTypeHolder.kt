package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the code-check answer; all behaviour comes from TypeToken.
 */
internal class PhoneTypeHolder : TypeToken<ConfirmAuthCodeResponseDto>()
