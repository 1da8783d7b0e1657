/*
 * A zero-argument callback bound to one dialog button index of a biometric enrollment fragment.
 * Index 0 tracks a negative click. Index 1 tracks a positive click and opens a system screen for
 * enrolling biometrics. Index 2 marks authentication as passed, and every other index marks it
 * failed, both through the fragment's view model.
 */
package unnamed

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Build
import android.provider.Settings

import com.priravik.priravik.feature.biometrics.BiometricEnrollFragment

class BiometricEnrollAction(
    private val fragment: BiometricEnrollFragment,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                fragment.defaultDialogAnalytics.track(NegativeButtonClick)
            }
            1 -> {
                fragment.defaultDialogAnalytics.track(PositiveButtonClick)
                // On R and later this asks for strong-biometric enrollment, and on P and Q it asks
                // for fingerprint enrollment; below P there is no intent. If the chosen intent
                // resolves to no activity, takeIf yields null and the general security settings
                // screen opens instead.
                val intent = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        Intent(Settings.ACTION_BIOMETRIC_ENROLL).putExtra(
                            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            BiometricManager.Authenticators.BIOMETRIC_STRONG
                        )
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                        Intent(Settings.ACTION_FINGERPRINT_ENROLL)
                    }
                    else -> null
                }.takeIf { it?.resolveActivity(fragment.requireContext().packageManager) != null }
                    ?: Intent(Settings.ACTION_SECURITY_SETTINGS)
                fragment.startActivity(intent)
            }
            2 -> {
                // The result is set to true before the success event is logged and the biometry
                // status is set to CHECKED.
                fragment.viewModel.authResult.value = true
                val viewModel = fragment.viewModel
                viewModel.analyticsManager.tracker.logEvent("sBiometryAuthSuccess")
                viewModel.biometryStatus.set(BiometryStatus.CHECKED)
            }
            else -> {
                fragment.viewModel.authResult.value = false
            }
        }
    }
}
