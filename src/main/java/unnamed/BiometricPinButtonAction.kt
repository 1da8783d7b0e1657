package unnamed

import com.priravik.priravik.feature.biometrics.BiometricPinFragment

/**
 * A button of the PIN screen's logout dialog (BiometricPinHandler 4): 3 cancels (the dialog closes
 * by itself), 4 logs out through the view model's lock, whose result (false) restarts the sign-in;
 * 2, the force-logout dialog's (BiometricPinHandler 3: the lock after three wrong PINs), restarts the sign-in.
 */
class BiometricPinButtonAction(private val fragment: BiometricPinFragment, private val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        if (kind == 4) fragment.viewModel.lockPin(false)
        if (kind == 2) fragment.restartLogin()
    }
}
