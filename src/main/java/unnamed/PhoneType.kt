package unnamed

/** Which of a country's formats a typed phone number matched (InternationalPhoneResult.sourcePhoneType). */
sealed interface PhoneType

/** The number starts with the country's local prefix. */
object LocalPhoneType : PhoneType
