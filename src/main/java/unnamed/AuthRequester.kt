/*
 * Sends an auth code request to the API and wraps the reply as a result. The device type comes
 * from the session helper and the user agent comes from the socket info before the API is called.
 * Both dependencies come from providers on first use, not at construction.
 */
package unnamed

import javax.inject.Inject
import javax.inject.Provider
import unnamed.User
import unnamed.AuthCodeTypeDto.AuthCodeType as ConnectionInfo

class AuthRequester @Inject constructor(
    apiProvider: Provider<AuthApi>,
    sessionProvider: Provider<SessionHelper>,
) {

    private val authApi by lazy { apiProvider.get() }
    private val sessionHelper by lazy { sessionProvider.get() }

    suspend fun requestAuth(
        authData: User,
        socket: ConnectionInfo?,
        deviceId: String?,
        phone: String?,
        authCode: String,
    ): Any {
        val deviceType = sessionHelper.getDeviceType(authData)
        val response = authApi.sendPhoneRequest(
            authData.phone,
            UserAgentMapper.getUserAgent(socket),
            deviceType,
            authData.authKey,
            deviceId,
            phone,
            authCode,
        )
        // A non-null body becomes Success with missing flags read as false. For example, success
        // null and resetTimer true give AuthStatus(code, false, true, message). A null response
        // gives Failure(null).
        return response?.let { body ->
            Success(
                AuthStatus(
                    body.httpCode,
                    body.success ?: false,
                    body.resetTimer ?: false,
                    body.message,
                )
            )
        } ?: Failure(null)
    }
}
