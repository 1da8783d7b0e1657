/*
 * Holds a user's phone, auth key, call-centre number, location, PIN and biometric settings.
 */
package unnamed

data class User(
    val phone: String, // телефонный номер
    val idPhone: Long,
    val authKey: String, // авторизация
    val callCentre: String, // номер колл-центра
    val location: UserLocation?,
    val pin: String,
    val skipPin: Boolean,
    val useBiometrics: Boolean
)
