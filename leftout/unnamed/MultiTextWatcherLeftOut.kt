/*
 * The kinds of MultiTextWatcher that nothing in the tree constructs, moved here verbatim so that
 * the kinds the project builds (0, 2, 3, 5, 8; 6, the delivery description, since s18/start) compile: project
 * watchers over types or members this tree does not hold (chat search, biometric pin icons; the else kind, the recreate dialog's
 * other phone, is back since s18/start2). Left out of the build (see the README's list of pending files).
 */
package unnamed

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import com.pyaterochka.client.R
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.biometrics.BiometricPinFragment
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import kotlinx.coroutines.launch
import unnamed.KeyboardUtils.hideKeyboard
import unnamed.LayoutInflaterUtils.logEvent as trackEvent
import unnamed.UiUtils.getThemeColor

internal class MultiTextWatcherLeftOut(private val target: Any, private val kind: Int) {
    fun afterTextChanged(s: Editable?) {
        when (kind) {
            9 -> { val f = target as ChatFragment; f.viewModel.onAction(ChatSearchAction.SearchUpdated(s.toString())) }
        }
    }

    fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
        }
    }

    fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            1 -> { val f = target as BiometricPinFragment
                // Typing into an empty field (start 0, nothing replaced) switches to backspace.
                // Deleting the single character at start 0 switches back to biometry.
                if (before == 0 && start == 0 && count > 0) {
                    f.binding.actionIcon.setImageResource(R.drawable.ic_backspace_24); f.binding.actionButton.setOnClickListener(f.clearPinClickListener)
                } else if (before == 1 && start == 0 && count == 0) {
                    f.binding.actionIcon.setImageResource(R.drawable.ic_fingerprint); f.binding.actionButton.setOnClickListener(f.useBiometryClickListener)
                }
            }
        }
    }
}
