package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the code request answered, as the phone step hands it to the code step
 * ("extraCodeResponse"): whether the code was sent, the server's message and result code, and for
 * an outgoing call the number to call; the auth key the session will stand under, the code's length
 * and the resend timeout (the code step's PhoneAuthViewModel.methodInfo).
 */
@Parcelize
data class CodeResponse(
    val success: Boolean?,
    val message: String?,
    val resultCode: String?,
    val callNumber: String?,
    val authKey: String? = null,
    val codeLength: Int? = null,
    val timeout: Int? = null,
) : Parcelable
