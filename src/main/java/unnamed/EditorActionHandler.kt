/*
 * Handles keyboard editor actions for several screens, choosing the behavior by kind and casting
 * the held fragment to the type that kind expects. Kinds 0 and 1 hide the keyboard on the done
 * action for code entry. Kind 2 reacts to next on the phone screen, kind 3 submits the meet point
 * panel, and any other kind activates a promo code on send. Every branch returns true to consume
 * the action and false to leave it to default handling.
 */
package unnamed

import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.mukeshsolanki.OtpView
import com.pyaterochka.client.R
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.feature.premium.PremiumProgramFragment

class EditorActionHandler(
    val fragment: Fragment,
    val kind: Int,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (kind) {
            0 -> {
                // If kind does not match the fragment's class, this cast throws
                // ClassCastException, and the same holds in every branch.
                val confirmFragment = fragment as CreateKasproConfirmCodeFragment
                // 6 = IME "done" action
                if (actionId == 6) {
                    KeyboardUtils.hideKeyboard(
                        confirmFragment,
                        confirmFragment.binding.otpView as OtpView,
                    )
                    true
                } else {
                    false
                }
            }

            1 -> {
                val codeFragment = fragment as LoginCodeFragment
                if (actionId == 6) {
                    // The action is consumed even when the code is incomplete, so the keyboard
                    // then simply stays open.
                    if (codeFragment.isCodeComplete()) {
                        KeyboardUtils.hideKeyboard(
                            codeFragment,
                            codeFragment.binding.codeInput as OtpView,
                        )
                    }
                    true
                } else {
                    false
                }
            }

            2 -> {
                val phoneFragment = fragment as LoginPhoneFragment
                // 5 = IME "next" action
                if (actionId == 5) {
                    val phoneBinding = phoneFragment.binding
                    // Visibility 0 is View.VISIBLE, so a shown button is clicked; otherwise the
                    // phone field gets an error instead of advancing.
                    if ((phoneBinding.rootView as TextAccentButton).visibility == 0) {
                        phoneBinding.rootView.clickSection(0)
                    } else {
                        (phoneBinding.secondLazy as TextInputLayout).setError(phoneFragment.getString(R.string.CheckPhoneNumber))
                    }
                    true
                } else {
                    false
                }
            }

            3 -> {
                val meetPointsPanel = fragment as MeetPointsPanel
                // 66 = KEYCODE_ENTER, 0 = ACTION_DOWN
                if (actionId != 6 && (event == null || event.action != 0 || event.keyCode != 66)) {
                    false
                } else {
                    val analytics = meetPointsPanel.meetPointAnalytics
                    val presenter = meetPointsPanel.presenter
                    analytics.sendReadyEvent(presenter?.javaClass?.simpleName.orEmpty())
                    // A null ready state counts as not ready, so the typed search text is
                    // submitted instead of clicking the action button.
                    val value = meetPointsPanel.viewModel.readyState.value
                    val isReady = value ?: false
                    val meetPointsBinding = meetPointsPanel.binding
                    if (isReady) {
                        meetPointsBinding.actionButton.clickSection(0)
                    } else {
                        meetPointsPanel.submit(meetPointsBinding.searchInput.text.toString())
                    }
                    true
                }
            }

            else -> {
                val promoFragment = fragment as PremiumProgramFragment
                // 4 = IME "send" action
                if (actionId == 4) {
                    // Only a key-down event or a missing event activates the code, yet every send
                    // action is consumed, including a matching key-up.
                    if (event == null || event.action == 0) {
                        promoFragment.activatePromoCode()
                    }
                    true
                } else {
                    false
                }
            }
        }
    }
}

/** Kind 1's names for the code screen: the code is complete at the length the view model asks for. */
private fun LoginCodeFragment.isCodeComplete() = (binding.pvCode as OtpView).text?.length == viewModel.codeLength.value
private val FragmentLoginCodeBinding.codeInput get() = pvCode

/** Kind 3's names for the meet point panel: ready is the save button's flag, the input its comment field. */
private val MapPointViewModel.readyState get() = mutableFlag
private val FragmentMeetPointBinding.actionButton get() = bSave
private val FragmentMeetPointBinding.searchInput get() = etMessage
