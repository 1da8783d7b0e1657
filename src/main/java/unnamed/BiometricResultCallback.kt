package unnamed

import com.priravik.priravik.feature.biometrics.BiometricPinFragment

/** The PIN screen's biometric answer: kind 0 (confirmed) signs in as a right PIN does; 1 (error or cancel) leaves the PIN entry. */
class BiometricResultCallback(private val fragment: BiometricPinFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) fragment.viewModel.onBiometricsChecked()
    }
}
