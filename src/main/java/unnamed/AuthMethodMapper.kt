package unnamed

import java.util.Locale

/**
 * Converts a sign-in channel between the screens' SendCodeType and the API's AuthCodeType (the
 * same constants), a server auth method into a row of the list (both through the first commit's
 * TypefaceCompatBase.toVerificationMethodDto / toVerificationConfig), and a channel into its name in
 * analytics events.
 */
object AuthMethodMapper {
    fun toApiType(type: SendCodeType): AuthCodeTypeDto.AuthCodeType = TypefaceCompatBase.toVerificationMethodDto(type)

    fun toItem(dto: AuthCodeTypeDto): DeliveryOption = TypefaceCompatBase.toVerificationConfig(dto)

    /** "sms", "outgoingcall" ...; empty for none. */
    fun methodName(type: SendCodeType?): String = type?.name?.lowercase(Locale.ROOT) ?: ""
}
