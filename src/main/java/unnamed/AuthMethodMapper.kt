package unnamed

import java.util.Locale

/**
 * Converts a sign-in channel between the screens' SendCodeType and the API's AuthCodeType (the
 * same constants), a server auth method into a row of the list, and a channel into its name in
 * analytics events.
 */
object AuthMethodMapper {
    fun toApiType(type: SendCodeType): AuthCodeTypeDto.AuthCodeType = AuthCodeTypeDto.AuthCodeType.valueOf(type.name)

    fun toItem(dto: AuthCodeTypeDto): DeliveryOption =
        DeliveryOption(dto.type?.let { SendCodeType.valueOf(it.name) }, dto.isDefault, dto.isVisible, null, dto.name)

    /** "sms", "outgoingcall" ...; empty for none. */
    fun methodName(type: SendCodeType?): String = type?.name?.lowercase(Locale.ROOT) ?: ""
}
