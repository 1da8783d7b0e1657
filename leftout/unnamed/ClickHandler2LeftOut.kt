/*
 * The tags of ClickHandler2 that nothing in the tree constructs, moved here verbatim so that the
 * tags the project builds (3, 4, 5, 11, 13, 14) compile: material's password toggle internals
 * (library internals with no public API) and project clicks over types or members this tree does
 * not hold (permission wizard skip, premium details, check rows, clickable items, selection).
 * Left out of the build (see the README's list of pending files).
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

internal class ClickHandler2LeftOut(val target: Any, val tag: Int) {
    fun onClick(view: View) {
        when (tag) {
            0 -> with(target as PasswordToggleDelegate) {
                editText?.let { editText ->
                    val selectionEnd = editText.selectionEnd
                    val hasPwdTrans = editText.transformationMethod is PasswordTransformationMethod
                    if (hasPwdTrans) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    refreshEndIcon()
                }
            }

            1 -> with(target as PermissionsWizardActivity) {
                // Reports the permission currently shown as skipped.
                val type = permissions.value[permissionIndex]
                permissionAnalytics.tracker.track(AnalyticsEvent(4, "bSkipAccess", mapOf("type" to type.name)))
                sendSkipPermissionResult(true)
            }

            2 -> with(target as PremiumProgramFragment) {
                premiumListener?.onDetailsClicked()
            }

            6 -> with(target as CheckItemHolder) {
                btnCheck.toggle()
            }

            7 -> with(target as ClickableItem) {
                clickAction.invoke()
            }

            8 -> with(target as CheckRowBinding) {
                (check as MaterialCheckBox).toggle()
            }

            12 -> with(target as SelectionClickHandler) {
                // The selection type is read from the clicked view's tag and is null when the view
                // has none.
                onClick((view.getTag(R.id.selection_type) as Int?))
            }
        }
    }
}
