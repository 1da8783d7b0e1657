package unnamed

import androidx.core.view.isInvisible
import androidx.lifecycle.Observer
import com.priravik.priravik.feature.biometrics.BiometricPinFragment

/**
 * Shows the PIN screen's buttons for its step (kind 0, BiometricPinFragment): logout only while a
 * stored PIN is checked; a skip button the screen's arguments hide stays hidden.
 */
class ScreenStateObserver(val kind: Int, val fragment: BiometricPinFragment, val forceHideSkip: Boolean) : Observer<PinState> {
    override fun onChanged(value: PinState) {
        val binding = fragment.binding
        binding.btnLogout.isInvisible = value != PinState.CHECK && value != PinState.CHECK_WITH_BIOMETRICS
        if (forceHideSkip) binding.btnSkip.isInvisible = true
    }
}
