package unnamed

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.priravik.priravik.struct.SuccessMessageResponse

// Endpoints of the rider's profile (UserRepository): paths relative to the resolved host, those
// with %s formatted with the user id.

/** Reads the signed-in rider's profile (GET). */
object LoadProfileEndpoint {
    const val path = "GetCurrentUser"
    val headers: Map<String, String> = mapOf("Accept" to "application/json")
}

/** Deletes the signed-in rider's account (POST, no body): a path of this build's own, the profile screen's confirmed deletion. */
object DeleteProfileEndpoint {
    const val path = "DeleteProfile"
    val headers: Map<String, String> = mapOf("Accept" to "application/json")
}

/** Saves the profile form (POST, actionContext in the query). */
object UpdateProfileEndpoint {
    const val path = "UpdateProfile"
    val headers: Map<String, String> = mapOf("Accept" to "application/json")
}

/** Asks for a confirmation code to be sent (POST, no body). */
object RequestConfirmationEndpoint {
    const val path = "api/v1/user/%s/confirmation/request"
    val headers: Map<String, String> = mapOf("Accept" to "application/json")
}

/** Sends the confirmation code back (POST ConfirmationCode). */
object SendConfirmationCodeEndpoint {
    const val path = "api/v1/user/%s/confirmation/confirm"
    val headers: Map<String, String> = mapOf("Accept" to "application/json")
}

/** The rider's profile as the backend returns it and the profile form sends it. */
data class Profile(
    val name: String? = null,
    val surname: String? = null,
    val patronymic: String? = null,
    val birth: String? = null,
    val email: String? = null,
    val emailSubscription: Int? = null,
    val identityCard: String? = null,
    val sex: String? = null,
    val withoutPatronymic: Boolean? = null,
    val portraitPhotoId: String? = null,
    val identityCardPhotoId: String? = null,
    @SerializedName("Phone") val phone: String? = null,
)

/** The answer to a profile update: on a rejection, the message of each rejected field by its name. */
class UpdateProfileResult : SuccessMessageResponse() {
    @SerializedName("Errors")
    private val errors: Map<String?, String?>? = null

    fun errors(): Map<String?, String?>? = errors
}

class ProfileResponseType : TypeToken<Profile>()

class UpdateProfileResponseType : TypeToken<UpdateProfileResult>()
