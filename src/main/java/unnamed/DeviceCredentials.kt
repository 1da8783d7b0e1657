package unnamed

/** The signed-in rider's data as the preferences keep it; [toDomain] gives the app's [User]. */
data class DeviceCredentials(
    val phone: String,
    val idPhone: Long,
    val authKey: String,
    val callCentre: String,
    val city: UserLocation?,
    val pin: String,
    val skipPin: Boolean,
    val useBiometrics: Boolean
) {
    fun toDomain(): User = User(phone, idPhone, authKey, callCentre, city, pin, skipPin, useBiometrics)
}
