/*
 * Handles clicks for many screens through one View.OnClickListener. The kind number fixed at
 * construction picks a branch, and that branch casts target to the type it expects, so a kind
 * paired with the wrong target throws ClassCastException on the first click. Branches go back,
 * finish an activity, change view state, send analytics events or start background work through
 * CoroutineLauncher. Any kind not matched, including negatives and values above 28, falls to the
 * last branch and expects an OnboardingActivity.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.pyaterochka.client.R
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import com.priravik.feature.app_update.AppUpdateActivity
import com.google.android.material.textview.MaterialTextView
import com.google.android.material.checkbox.MaterialCheckBox
import com.priravik.feature.chat.ticket.ChatTicketFragment
import com.priravik.feature.onboarding.OnboardingActivity
import com.priravik.priravik.feature.biometrics.BiometricEnrollFragment
import com.priravik.priravik.feature.biometrics.BiometricLoginActivity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.kaspro.CreateKasproWalletActivity
import com.priravik.priravik.feature.kaspro.KasproWalletInfoPanel
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpMethodActivity
import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import unnamed.HashCombiner
import unnamed.EmergencyPhonesFragment as EmergencyContactsFragment
import unnamed.LayoutInflaterUtils
import unnamed.AppInfoProvider
import unnamed.ColorUtils
import unnamed.FavoritesFragmentActions
import unnamed.SuspendCaseContinuation
import unnamed.AuthMethodMapper
import com.priravik.feature.dialog.ui.AlertDialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import com.google.android.material.button.MaterialButton
import com.mukeshsolanki.OtpView

class ClickHandler(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> (target as ClickCallback).invoke()

            0 -> {
                val fragment = target as ContactPickScreen
                // runCatching discards any exception from launching the picker, such as no app
                // handling ACTION_PICK, so the click then does nothing; a null launcher also skips
                // the launch.
                runCatching {
                    fragment.contactPickerLauncher?.launch(Intent(Intent.ACTION_PICK).apply {
                        // Limiting the pick to the phone content type lists only contact entries
                        // that carry a phone number.
                        type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    })
                }
            }

            1 -> {
                val fragment = target as MapSearchScreen
                // Set before goBack runs, so the close request is already recorded when back
                // navigation happens.
                fragment.viewModel.closeRequested = true
                // Both activity and backNavigator may be null; then the click only sets the flag.
                fragment.activity?.backNavigator?.goBack()
            }

            3 -> {
                val fragment = target as AlertDialogFragment
                // The dialog closes first; DialogJob is then launched on AppDispatchers.worker in
                // the scope obtained for the fragment.
                fragment.close()
                CoroutineLauncher.launch(
                    fragment.lifecycleScope,
                    Dispatchers.IO,
                    null,
                    DialogJob(fragment, null, 1),
                    2,
                )
            }

            4 -> {
                val activity = target as AppUpdateActivity
                val analytics = activity.analytics
                val tracker = analytics.tracker
                val params = analytics.baseParams()
                // The base parameters get type = skip, so bUpdateAppOffer records a skipped offer
                // before the activity finishes.
                params["type"] = "skip"
                tracker.track(AnalyticsEvent(4, "bUpdateAppOffer", params))
                activity.finish()
            }

            10 -> {
                val fragment = target as CitySelectFragment
                // Switches the list to the countries mode.
                fragment.viewModel.listMode.post(CityListMode.COUNTRIES)
            }

            5 -> {
                val fragment = target as CountriesCitiesFragment
                fragment.activity?.backNavigator?.goBack()
            }

            6 -> {
                val fragment = target as BiometricEnrollFragment
                // Records the deferral, clears enrollOffered and posts ENROLL_SKIPPED to
                // enrollResult, in that order.
                fragment.biometricAuthAnalytics.tracker.track(AnalyticsEvent(6, "bLaterBiometry", null))
                fragment.viewModel.enrollOffered.set(false)
                fragment.viewModel.enrollResult.post(CoroutineHelper.ENROLL_SKIPPED)
            }

            7 -> {
                val activity = target as BiometricLoginActivity
                activity.backNavigator.goBack()
            }

            // The click flips the bound checkbox whichever view received it.
            8 -> {
                ((target as CheckBoxRowBinding).checkBox as MaterialCheckBox).toggle()
            }

            9 -> {
                val fragment = target as ChatTicketFragment
                fragment.viewModel.onAction(ChatTicketAction)
            }

            11 -> {
                val delegate = target as ClearTextDelegate
                val editText = delegate.editText
                // A null editText makes this click do nothing.
                if (editText != null) {
                    val text = editText.text
                    // Focus moves to the edit text only when the clicked view has focus;
                    // refreshIcon is called after the clear, so it sees the emptied text.
                    if (view.hasFocus()) {
                        editText.requestFocus()
                    }
                    text?.clear()
                    delegate.refreshIcon()
                }
            }

            12 -> {
                val activity = target as ConfirmIdentityActivity
                activity.backNavigator.goBack()
            }

            13 -> {
                val fragment = target as KasproCodeScreen
                (fragment.binding.resendButton as MaterialButton).visibility = View.INVISIBLE
                (fragment.binding.otpView as OtpView).setText("")
                val viewModel = fragment.viewModel
                // Launched only after the resend button is hidden and the entered code is cleared,
                // so the new request starts from an empty code field.
                CoroutineLauncher.launch(viewModel, null, null, SuspendCaseContinuation(viewModel, null, 16), 3)
            }

            14 -> {
                val activity = target as CreateKasproWalletActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }

            15 -> {
                (target as DismissibleDialog).close()
            }

            // Passes -1 to onItemSelected; a null host skips the call.
            16 -> {
                ((target as RouteAdapter).host as RouteHost?)?.onItemSelected(-1)
            }

            17 -> {
                val activity = target as EditTripActivity
                activity.finish()
            }

            18 -> {
                // The fragment is reached through the item's callbacks owner; the event is tracked
                // before the contact form opens.
                val fragment = (target as EmergencyContactItem).callbacks.owner as EmergencyContactsFragment
                LayoutInflaterUtils.track("bEmergencyContactAdd", null, 6, fragment.analytics.tracker)
                fragment.openContactForm(null)
            }

            19 -> {
                (target as SwitchCompat).run {
                    // Toggles only while visible, so an invisible switch ignores clicks.
                    if (visibility == View.VISIBLE) {
                        toggle()
                    }
                }
            }

            20 -> {
                val callbacks = (target as FavoritesAdapter).callbacks
                // With no callbacks set, nothing is tracked and no dialog appears.
                if (callbacks != null) {
                    val fragment = callbacks.payload as FavoritesFragment
                    val viewModel = fragment.viewModel
                    val tracker = viewModel.tracker
                    // Two events go out before the dialog shows under FRAGMENT_DIALOG_TAG:
                    // bDelAllTAddress with the user's uid, then wNotification naming the local
                    // clear-history dialog.
                    val params = HashCombiner.singleEntry("uid", viewModel.session.userId())
                    tracker.track(AnalyticsEvent(4, "bDelAllTAddress", params))
                    val dialogTracker = fragment.defaultDialogAnalytics.tracker
                    val dialogParams = mapOf(
                        "code" to "clear_address_history",
                        "channel" to "LocalDialog",
                    )
                    dialogTracker.track(AnalyticsEvent(4, "wNotification", dialogParams))
                    ColorUtils.show(
                        fragment,
                        DialogFactory.create(FavoritesFragmentActions(fragment, 8)),
                        "FRAGMENT_DIALOG_TAG",
                    )
                }
            }

            // Replaces the header title with a fixed string.
            22 -> ((target as HeaderBinding).title as MaterialTextView).setText("!mobiledev!! Тестовый заказ!")

            21 -> {
                val activity = target as FeedbackCloseScreen
                // Closing is handed to the view model instead of finishing the activity here.
                activity.viewModel.onCloseClicked()
            }

            23 -> {
                val panel = target as KasproWalletInfoPanel
                val tracker = panel.analytics.tracker
                // This event is sent even when there is no id to copy.
                tracker.track(AnalyticsEvent(4, "bKasproWalletInfoCopy", emptyMap()))
                val contentView = panel.contentView
                // Empty or missing text becomes null, so nothing is copied and no toast appears;
                // the same happens when the clipboard service isn't a ClipboardManager.
                val text = contentView.findViewById<TextView>(R.id.tvId).getText()?.takeUnless { it.length <= 0 }
                if (text != null) {
                    val manager = panel.requireContext().getSystemService("clipboard")
                        .let {
                            it as? ClipboardManager
                        }
                    if (manager != null) {
                        manager.setPrimaryClip(ClipData.newPlainText("text", text))
                        Toasts.show(
                            panel.requireContext(),
                            panel.getString(R.string.copied_text), false,
                        )
                    }
                }
            }

            24 -> {
                val activity = target as KasproWalletTopUpMethodActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }

            25 -> {
                val fragment = target as LivechatFragment
                fragment.scrollToBottom()
            }

            26 -> {
                val action = target as LoginClickAction
                action.invoke()
            }

            27 -> {
                val viewModel = target as LoginCodeViewModel
                val analytics = viewModel.loginCodeAnalytics
                val analyticsTracker = analytics.tracker
                // A missing phone or promo code is sent as an empty string, so all three keys are
                // always present.
                val phone = analytics.phone ?: ""
                val promo = analytics.promoCode ?: ""
                val method = AuthMethodMapper.nameOf(analytics.method)
                val params = mapOf(
                    "phone" to phone,
                    "promocode" to promo,
                    "method" to method,
                )
                analyticsTracker.track(AnalyticsEvent("bUnableLog", params, true))
                // Launched after the bUnableLog event is tracked.
                CoroutineLauncher.launch(viewModel, null, null, LoginCodeJob(viewModel, null, 1), 3)
            }

            else -> {
                val activity = target as OnboardingActivity
                activity.backNavigator.goBack()
            }
        }
    }
}

/** A click's callback (ClickHandler 2). */
fun interface ClickCallback {
    fun invoke()
}

/** A row with a check box that a click on the row toggles (ClickHandler 8). */
class CheckBoxRowBinding(val checkBox: View)

/** An edit text's clear icon (ClickHandler 11): a click empties the text, then the icon is refreshed. */
open class ClearTextDelegate(val editText: android.widget.EditText?) {
    open fun refreshIcon() {}
}

/** A dialog a click closes (ClickHandler 15). */
fun interface DismissibleDialog {
    fun close()
}

// Kind 4 (the update offer's skip) reads the screen's tracker as analytics.tracker and its base parameters
// (none, as SwitchClickListener 6's offer click has them).
private val AnalyticsTracker.tracker get() = this
private fun AnalyticsTracker.baseParams(): MutableMap<String, Any?> = mutableMapOf()

/* ClickHandler 18's names: the contacts screen is EmergencyPhonesFragment, its analytics the profile's, its contact form the add/change dialog. */
private val EmergencyContactsFragment.analytics get() = profileAnalytics
private fun EmergencyContactsFragment.openContactForm(contact: EmergencyContact?) = showContactDialog(contact)
