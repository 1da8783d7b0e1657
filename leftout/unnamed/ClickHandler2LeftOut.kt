/*
 * Tag 0 of ClickHandler2, moved here verbatim: material's password toggle click
 * (PasswordToggleEndIconDelegate's lambda$new$0, checked against the jar). The other tags went back.
 * Left out of the build (see the README's list).
 */
package unnamed

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.os.bundleOf
import com.google.android.material.checkbox.MaterialCheckBox
import com.pyaterochka.client.R
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollReasonsFragment
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsActivity
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsFragment
import com.priravik.priravik.feature.permission.PermissionsWizardActivity
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import com.priravik.priravik.feature.voip.VoIpDialpadFragment
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Toggles masking of a password field's text when tag is 0. The target is cast to
 * PasswordToggleDelegate, its editText switches between plain and masked text, the caret is put
 * back and refreshEndIcon runs; any other tag does nothing.
 */
internal class ClickHandler2LeftOut(val target: Any, val tag: Int) {
    fun onClick(view: View) {
        when (tag) {
            // A target of any other type throws ClassCastException here.
            0 -> with(target as PasswordToggleDelegate) {
                // With no editText the click does nothing.
                editText?.let { editText ->
                    val selectionEnd = editText.selectionEnd
                    val hasPwdTrans = editText.transformationMethod is PasswordTransformationMethod
                    if (hasPwdTrans) {
                        // A null transformation method shows the text as typed.
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd was read before the switch, so the caret returns there; -1,
                    // meaning no selection, is skipped because setSelection rejects negative
                    // positions.
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    // Called after the switch, so it runs with the new transformation method
                    // already set.
                    refreshEndIcon()
                }
            }

        }
    }
}
