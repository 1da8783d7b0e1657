package unnamed

import kotlin.coroutines.cancellation.CancellationException
import unnamed.AuthCodeTypeDto.AuthCodeType

/**
 * The code step's requests (PhoneAuthViewModel): a code, with the auth key the session will stand
 * under, for another method (the code request of the phone step, AuthApi.requestWithOrderParams),
 * and the Mobile ID confirmation.
 */
class AuthKeyRepository(private val authApi: AuthApi) {

    /** Success with the answer as an AuthKeyResponseDto (status as result code, key, message, timeout), or Failure. */
    suspend fun requestAuthKey(
        phone: String,
        type: AuthCodeType,
        user: User?,
        clientId: String?,
        simPhone: String?,
        isDefault: Boolean,
        deviceId: String?,
        error: AuthCodeError?,
    ): CalculationResult =
        try {
            authApi.requestWithOrderParams(phone, type, null, clientId, null, isDefault, null, error)
                ?.let { Success(AuthKeyResponseDto(it.status, it.authKey, it.httpCode, it.message, it.timeout)) }
                ?: Failure(null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failure(e)
        }

    /** The auth key once the operator confirmed [requestId] for [phone], else null. */
    suspend fun confirmMobileId(phone: String, requestId: String): String? =
        (runCatching { authApi.confirmAuthRequest(phone, requestId) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull() as? CheckMobileIdResponseDto)
            ?.authKey?.takeUnless { it.isBlank() }
}
