package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.launch

/**
 * Firebase's answers to one phone check (PhoneAuthViewModel.verifyWithFirebase): a sent code keeps
 * its verification id and resend token in VerificationSession for this phone, a completed check
 * keeps the credential and has the backend check the code, and a failure goes to onFailure.
 */
class FirebaseVerificationCallbacks(
    private val phone: String,
    private val viewModel: PhoneAuthViewModel,
    context: Context,
    private val onFailure: (Any?) -> Any?,
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
    override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
        VerificationSession.phone = phone
        VerificationSession.verificationId = verificationId
        VerificationSession.resendToken = token
    }

    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        VerificationSession.credential = credential
        viewModel.viewModelScope.launch { viewModel.checkCode(VerificationSession.smsCode, VerificationSession.verificationId) }
    }

    override fun onVerificationFailed(exception: FirebaseException) {
        onFailure(exception)
    }
}
