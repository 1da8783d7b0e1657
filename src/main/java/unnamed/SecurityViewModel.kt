package unnamed

import android.app.Application
import androidx.biometric.BiometricManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The secure-login settings' biometric switch: shown when the device can check a fingerprint,
 * checked when sign-in by biometrics is on ("use_biometrics"); a flip stores the new choice.
 */
class SecurityViewModel(
    application: Application,
    private val credentials: CredentialsStore,
    private val settings: ApiClient2,
) : ViewModel() {
    val fingerprintEnabled = MutableLiveData(
        BiometricManager.from(application).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS
    )

    val fingerprintChecked = MutableLiveData(credentials.getCredentials().useBiometrics)

    fun switchBiometryAuth(checked: Boolean) {
        if (fingerprintChecked.value == checked) return
        settings.setBiometricsEnabled(checked)
        fingerprintChecked.value = checked
    }
}
