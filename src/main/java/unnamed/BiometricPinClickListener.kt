/*
 * Click handler for the biometric PIN screen, chosen by mode: mode 0 logs a clear-PIN event and
 * passes byte 127 to the view model, and any other mode logs a biometry event and starts
 * authentication.
 */
package unnamed

import android.view.View
import com.priravik.priravik.feature.biometrics.BiometricPinFragment
import unnamed.AppUtils.trackEvent

class BiometricPinClickListener(private val fragment: BiometricPinFragment, val mode: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(mode) {
            // Errors from tracking or digit entry are caught here and logged against the fragment,
            // so they don't escape the click.
            0 -> runCatching { fragment.biometricAuthAnalytics.tracker.track(AnalyticsEvent(6, "bClearPinCode", null)); fragment.viewModel.onDigitEntered(127.toByte()) }.onFailure { AppLog.logError(fragment, it) }
            else -> { trackEvent("bUseBiometry", null, 6, fragment.biometricAuthAnalytics.tracker)
                // Two result callbacks go in, told apart only by 0 and 1.
                fragment.biometricManager.authenticate(fragment, BiometricResultCallback(fragment, 0), null, BiometricResultCallback(fragment, 1))
            }
        }
    }
}
