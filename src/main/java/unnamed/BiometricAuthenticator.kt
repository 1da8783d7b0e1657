package unnamed

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pyaterochka.client.R

/**
 * Asks for the rider's biometric on a screen (the PIN screen's "use biometry", BiometricPinClickListener):
 * a confirmed one runs [onSuccess], an error or cancel [onError]; the prompt is the enrolment's
 * (AccentButtonCallbacks 8).
 */
class BiometricAuthenticator {
    fun authenticate(fragment: Fragment, onSuccess: () -> Unit, crypto: BiometricPrompt.CryptoObject?, onError: () -> Unit) {
        val prompt = BiometricPrompt(fragment, ContextCompat.getMainExecutor(fragment.requireContext()),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onError()
            })
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(fragment.getString(R.string.login_biometric_unlock))
            .setNegativeButtonText(fragment.getString(R.string.Cancel))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()
        if (crypto != null) prompt.authenticate(info, crypto) else prompt.authenticate(info)
    }
}
