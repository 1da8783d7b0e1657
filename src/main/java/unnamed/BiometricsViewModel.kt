/*
 * Works out once, at creation, which biometric options the screen offers. It reads the stored PIN
 * and the biometrics setting, then publishes whether biometrics is optional and a tuple of
 * availability, PIN presence and current use.
 */
package unnamed

import java.util.Locale
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal class BiometricsViewModel(
    credentials: CredentialsStore,
    private val apiClient: ApiClient2,
    settings: FirebaseRemoteConfig,
    config: BiometricSupport,
) : BaseCoroutine() {
    private val stateLive = FlowLiveData<OptionsTuple>()
    val stateLiveReadOnly: FlowLiveData<OptionsTuple> = this.stateLive
    private val optionalState = FlowLiveData<Boolean>()
    val optionalStateLive: FlowLiveData<Boolean> = this.optionalState

    init {
        val configHolder = config
        val creds = credentials.getCredentials()
        val pin = creds.pin
        // A blank, missing or unknown setting falls back to DISABLED; uppercasing with Locale.ROOT
        // lets lowercase stored values still match enum names.
        val mode: BiometricsMode =
            (SharedFlow2.textOrEmpty(settings.getString("USE_BIOMETRICS")).takeIf { !it.isBlank() }
                ?.uppercase(Locale.ROOT)?.let {
                    runCatching { BiometricsMode.valueOf(it) }.getOrNull()
                }) ?: BiometricsMode.DISABLED


        val hasPin = pin.isNotBlank()
        this.optionalState.value = hasPin && mode == BiometricsMode.OPTIONAL


        val configValue = configHolder.featureConfig.value
        val hasMethod = configValue.getFlag(15)
        // This is true only when flag 15 is 0: a value of 11 passes the first test but fails the
        // second.
        val bioOk = (hasMethod == 0 || hasMethod == 11) &&
                (configValue.getFlag(15) != 11)
        val configValue2 = configHolder.featureConfig.value
        // Current use needs both flag 15 equal to 0 and the user's stored choice.
        val hasUseBio = configValue2.getFlag(15) == 0 && creds.useBiometrics
        this.stateLive.value = OptionsTuple(
            first = bioOk,
            second = hasPin,
            third = hasUseBio
        )
    }
}
