package unnamed

import android.content.Context
import androidx.biometric.BiometricManager

/** The device's biometric check (androidx BiometricManager), made on first use; PinCodeViewModel asks it whether a strong biometric can sign in. */
class BiometricSupport(context: Context) {
    val manager: Lazy<BiometricManager> = lazy { BiometricManager.from(context) }
}

/** BiometricsViewModel's names: the holder's check (featureConfig, getFlag = canAuthenticate) and the setting's text. */
val BiometricSupport.featureConfig get() = manager
fun BiometricManager.getFlag(authenticators: Int) = canAuthenticate(authenticators)
object SharedFlow2 { fun textOrEmpty(value: String?) = value.orEmpty() }
