/*
 * BiometricPinHandler's mode 3 (the force-logout dialog's builder): no file constructs it (the PIN
 * fragment builds modes 0-2 and 5-9, mode 2 builds 4) and DialogButtonStyle exists nowhere in the
 * tree (lead's DECISION 2). Moved here verbatim; in BiometricPinHandler mode 3 reaches the last
 * branch. Left out of the build (see the README's list of pending files).
 */
package unnamed
import androidx.core.view.isVisible
import com.pyaterochka.client.R
import com.priravik.priravik.feature.biometrics.BiometricPinFragment

internal class BiometricPinHandlerLeftOut(val fragment: BiometricPinFragment, val mode: Int) {
    fun invoke(value: Any?): Any? {
        when (mode) {
            3 -> {
                (value as AlertDialogBuilder2).let {
                    it.setTitle(fragment.strings.getString(R.string.BiometricsForceLogoutDialogTitle))
                    it.setMessage(fragment.strings.getString(R.string.BiometricsForceLogoutDialogText))
                    // Not cancelable and given only a positive button, so the force-logout dialog
                    // closes only through that button.
                    it.options.cancelable = false
                    val dialogBuilder = it.buttons
                    dialogBuilder.style = DialogButtonStyle.PRIMARY
                    // The primary style is set on the buttons before the positive button is added.
                    DialogButtons.setPositive(dialogBuilder, fragment.strings.getString(R.string.Understood), BiometricPinButtonAction(fragment, 2), 2)
                }
                return Unit
            }
        }
        return Unit
    }
}
