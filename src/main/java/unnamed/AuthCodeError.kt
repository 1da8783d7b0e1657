package unnamed

import com.google.gson.annotations.SerializedName

/** The last sign-in error (as AuthCodeErrorUI carries it), sent with the next code request. */
data class AuthCodeError(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("description")
    val description: String? = null,
)
