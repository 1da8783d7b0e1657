package unnamed

import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

/**
 * The phone check in progress, kept across the sign-in screens: the phone it is for, the resend
 * token and verification id of the last code sent, the code and the credential it gave. Cleared when sign-in starts over
 * and when the sign-in screen is destroyed.
 */
object VerificationSession {
    @JvmField var phone: String? = null
    @JvmField var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    @JvmField var verificationId: String? = null
    @JvmField var smsCode: String? = null
    @JvmField var credential: PhoneAuthCredential? = null
}
