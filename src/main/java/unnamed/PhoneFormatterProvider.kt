package unnamed

import kotlin.coroutines.cancellation.CancellationException

/** The phone step's code request (PhoneAuthViewModel2.sendCode): AuthApi.requestWithOrderParams as a result. */
open class PhoneFormatterProvider(private val authApi: AuthApi) {

    /** Success with the answer (status, message), or Failure when the request fails or nothing comes back. */
    suspend fun format(
        phone: String?,
        type: AuthCodeTypeDto.AuthCodeType,
        params: LinkedHashMap<String, Any>?,
        locale: String?,
        smsToken: String?,
        isDefault: Boolean,
        mcc: String?,
        error: AuthCodeError?,
    ): CalculationResult =
        try {
            authApi.requestWithOrderParams(phone, type, params, locale, smsToken, isDefault, mcc, error)
                ?.let { Success(it) } ?: Failure(null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failure(e)
        }
}
