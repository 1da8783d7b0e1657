/*
 * (kinds 2, 8, 11, 15, 22 and 25 went back; 28 is material's MaterialDatePicker click.)
 * (kinds 4, the update offer's skip, and 10, the city list's country chooser, went back.)
 * (kind 18, the emergency contacts' add, went back.)
 * (kinds 0, 1, 3, 13, 21 and 27 went back, over ClickHandlerTypes.kt; 13 launches SuspendCaseContinuation 16; library
 * copies alone now: 28.)
 * The kinds of ClickHandler that nothing in the tree constructs, moved here verbatim so that the
 * kinds the project builds (0, 1, 6, 7, 9, 12, 14, 16, 17, 20, 23, 24, 26) compile: a material date
 * picker's internal call (library internals with no public API) and project clicks over types or
 * members this tree does not hold (click callback, dialog and code jobs, app update analytics,
 * check box rows, city list mode, clear-text delegate, emergency contacts, feedback close, test
 * header, live chat, login code). Kinds not listed here fall to ClickHandler's last branch. Left
 * out of the build (see the README's list of pending files).
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textview.MaterialTextView
import com.mukeshsolanki.OtpView
import com.pyaterochka.client.R
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import com.priravik.feature.chat.ticket.ChatTicketFragment
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.onboarding.OnboardingActivity
import com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment
import com.priravik.priravik.feature.biometrics.BiometricEnrollFragment
import com.priravik.priravik.feature.biometrics.BiometricLoginActivity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.emergency.AddContactFragment
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.kaspro.CreateKasproWalletActivity
import com.priravik.priravik.feature.kaspro.KasproWalletInfoPanel
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpMethodActivity
import com.priravik.priravik.feature.main.favorites.FavoritesFragment

internal class ClickHandlerLeftOut(val target: Any?, val kind: Int) {
    fun onClick(view: View) {
        when (kind) {
            28 -> {
                (target as MaterialDatePicker<*>).D()
                throw NullPointerException()
            }
        }
    }

}
