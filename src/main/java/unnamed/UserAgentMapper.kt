package unnamed

import unnamed.AuthCodeTypeDto.AuthCodeType

/** The code type the code check is sent for (AuthRequester): the chosen one, else SMS (inferred default). */
object UserAgentMapper {

    fun getUserAgent(type: AuthCodeType?): AuthCodeType = type ?: AuthCodeType.Sms
}
