package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/** The code step's conversions (PhoneAuthViewModel). */
object AuthExtensions {
    /** The code request's answer as the code step shows it; the answer names no method type, code length or message-only flag. */
    fun toDescriptor(response: AuthKeyResponseDto): AuthKeyInfo =
        AuthKeyInfo(response.authKey, null, response.message, null, response.resultCode, null, response.timeout)

    suspend fun <T> firstValue(source: Flow<T>): T? = source.firstOrNull()
}

/** Whether the outgoing call confirmed the number (RemoteGateway.checkAvailability). */
data class OutgoingCallCheck(val available: Boolean)
