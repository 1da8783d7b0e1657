package unnamed

import android.view.View
import com.priravik.priravik.feature.biometrics.BiometricPinFragment

/** A key of the PIN screen's keypad: sends its code to the view model. */
class BiometricDigitListener(private val fragment: BiometricPinFragment, private val digit: Byte) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.onDigitEntered(digit)
    }
}
