package unnamed

import androidx.activity.OnBackPressedCallback
import com.priravik.priravik.feature.biometrics.BiometricEnrollFragment

/**
 * The biometric set-up screen's back press (kind 0): counted as its negative choice
 * (BiometricEnrollAction 0), then the back press goes on to the host (inferred).
 */
class EnrollFragmentAction(private val fragment: BiometricEnrollFragment, val kind: Int) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        BiometricEnrollAction(fragment, 0).invoke()
        callback.isEnabled = false
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
