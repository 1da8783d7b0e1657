/*
 * The kinds of MultiTextWatcher that nothing in the tree constructs, moved here verbatim so that
 * the kinds the project builds (0, 2, 3, 5, 8; 6, the delivery description, since s18/start) compile: project
 * watchers over types or members this tree does not hold (chat search; kind 1, the biometric PIN field, is back since s19/start; the else kind, the recreate dialog's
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
        }
    }
}
