package unnamed

import com.google.gson.reflect.TypeToken

/** Gson type of the Mobile ID confirmation answer (AuthApiClient.confirmAuthRequest). */
class ConfirmAuthTypeHolder : TypeToken<CheckMobileIdResponseDto>()
