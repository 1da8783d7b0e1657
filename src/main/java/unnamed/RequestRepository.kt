/*
 * Sends an authorization request through a lazily obtained API client and wraps the outcome as a
 * success or error result. Optional user, payment parameters and session are converted first, and
 * a null response is reported as an error instead of a failure.
 */
package unnamed

import unnamed.AuthCodeError
import unnamed.AuthMethodMapper as AuthCodeMapper
import unnamed.ColorUtils
import unnamed.SendCodeType

class RequestRepository(apiProvider: DependencyProvider, storageProvider: DependencyProvider) {
    @JvmField
    val apiService = LazyFactory.create(ProviderInitializer(apiProvider, 13))
    @JvmField
    val storage = LazyFactory.create(ProviderInitializer(storageProvider, 14))

    suspend fun fetchRequestResult(authKey: String?, params: SendCodeType?, user: AuthRequest?, comment: String?, phone: String?, useBiometrics: Boolean, extra: String?, session: AuthCodeErrorUI?): Any {
        val userMap = user?.let { (storage.value as ColorUtils).toMap(it) }
        val client = apiService.value as AuthApiClient
        // The code type is derived from params and later mapped back into the result data.
        val codeType = AuthCodeMapper.toAuthCodeType(params)
        val orderParams = session?.let { AuthCodeError(it.sessionId, it.token, it.deviceId) }
        val response = client.requestWithOrderParams(authKey, codeType, userMap, comment, phone, useBiometrics, extra, orderParams)
        // A non-null response is stamped with the current time and a null text becomes ""; a null
        // response gives Failure(null).
        return response?.run {
            Success(AuthResultData(System.currentTimeMillis(), codeType?.let(AuthCodeMapper::toParams), isConfirmed, isRequired, status, attempts, timeout, message, title, url, text ?: ""))
        } ?: Failure(null)
    }
}
