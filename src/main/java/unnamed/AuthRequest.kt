package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The known user the login screens are opened for ("extraUser"): the code screen signs in with it
 * in place of the stored credentials (RequestMapper.toHelloRequest), in its city.
 */
@Parcelize
data class AuthRequest(
    val phone: String,
    val idPhone: Long,
    val authKey: String,
    val callCentre: String,
    val city: UserLocation?,
    val pin: String,
    val skipPin: Boolean,
    val useBiometrics: Boolean,
) : Parcelable
