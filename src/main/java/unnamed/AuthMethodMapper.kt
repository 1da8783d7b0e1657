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

    /** RequestRepository's reading: no channel asks for the plain SMS code (inferred). */
    fun toAuthCodeType(type: SendCodeType?): AuthCodeTypeDto.AuthCodeType = toApiType(type ?: SendCodeType.Sms)

    /** The API's channel back as the screens' one (the same constant names). */
    fun toParams(type: AuthCodeTypeDto.AuthCodeType): SendCodeType = SendCodeType.valueOf(type.name)

    fun toItem(dto: AuthCodeTypeDto): DeliveryOption = TypefaceCompatBase.toVerificationConfig(dto)

    /** "sms", "outgoingcall" ...; empty for none. */
    fun methodName(type: SendCodeType?): String = type?.name?.lowercase(Locale.ROOT) ?: ""

    /** methodName under the name ClickHandler 27 calls it. */
    fun nameOf(type: SendCodeType?): String = methodName(type)
}
