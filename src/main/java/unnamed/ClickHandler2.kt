/*
 * A single click listener that picks its action by tag and casts target to the type that tag
 * expects, so a tag paired with the wrong target throws ClassCastException on click. Most tags
 * forward the click: they toggle a check, invoke a stored action or listener, or press back
 * through a back dispatcher. Tags 1, 5 and 11 track an analytics event before acting, and tag 13
 * publishes close and result values before going back. Any tag outside 1 to 13 hides a dialpad's
 * bottom sheet. The small types at the end are the targets for tags 2, 6, 7, 8 and 12.
 */
package unnamed

import android.view.View
import androidx.core.os.bundleOf
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollReasonsFragment
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsActivity
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsFragment
import com.priravik.priravik.feature.permission.PermissionsWizardActivity
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.pyaterochka.client.R
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import com.priravik.priravik.feature.voip.VoIpDialpadFragment
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import com.priravik.priravik.ui.fragments.cards
import com.priravik.priravik.ui.fragments.orderUid
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ClickHandler2(val target: Any, val tag: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (tag) {
            1 -> with(target as PermissionsWizardActivity) {
                // The type is read before moving on, so the event names the permission being
                // skipped and not the next one.
                val type = permissions[currentIndex]
                permissionAnalytics.tracker.track(AnalyticsEvent(4, "bSkipAccess", mapOf("type" to type.permission)))
                moveToNextPermission(true)
            }

            2 -> with(target as PremiumProgramFragment) {
                premiumListener?.onDetailsClicked()
            }

            3 -> with(target as PriceTextAccentButton) {
                callbacks2?.onPriceSectionClick()
            }
            4 -> with(target as RequiredProfileActivity) {
                onBackPressedDispatcher.onBackPressed()
            }
            5 -> with(target as RequiredProfileFragment) {
                // This event is tracked on every tap, even when the checks below refuse the skip.
                profileAnalytics.tracker.track(AnalyticsEvent(6, "bProfileSkip", null))
                with(viewModel) {
                    // A null isSaving still lets the skip run, but a null isSkipAvailable blocks
                    // it, because only an explicit true passes.
                    if (isSaving.value != true) {
                        if (isSkipAvailable.value == true) {
                            skipInteractor.skip()
                            // Navigation is signalled only after skip() has returned, and
                            // postValue lets this be posted from any thread.
                            navigationEvent.postValue(ProfileScreenEvent.SKIPPED)
                        }
                    }
                }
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

            9 -> with(target as SecureLoginSettingsActivity) {
                onBackPressedDispatcher.onBackPressed()
            }
            10 -> with(target as SecureLoginSettingsFragment) {
                // activity is null once the fragment is detached, and then the click does nothing.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            11 -> with(target as SuggestCardPaymentPanel) {
                // Only the first selected card is tracked and posted. With no selected card, just
                // dismiss() runs.
                cards().firstOrNull {
                    it.isSelected()
                }?.let {
                    analytics.tracker.track(
                        AnalyticsEvent(
                            4,
                            "bSelectBankCardWhenSearching",
                            mapOf("uid" to orderUid(), "id" to it.bindingId().toString())
                        )
                    )

                    // Whatever listener the parent fragment manager holds for this key receives
                    // both ids of the chosen card.
                    parentFragmentManager.setFragmentResult("DEFAULT_BANK_CARD_KEY",
                        bundleOf(
                            "BINDING_ID_VALUE" to it.bindingId(),
                            "PAYMENT_ID_VALUE" to it.paymentId(),
                        ),
                    )
                }

                dismiss()
            }
            12 -> with(target as SelectionClickHandler) {
                // This passes the view's selection_type tag, or null when the view has no tag
                // under that id.
                onClick((view.getTag(R.id.selection_type) as Int?))
            }
            13 -> with(target as UnbindBankCardPollReasonsFragment) {
                // Both values are published before going back, so observers already see result
                // false when the screen closes this way.
                closeObserver.publish(true)
                resultObserver.publish(false)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            else -> with(target as VoIpDialpadFragment) {
                // A null behavior skips the call, and runCatching drops any exception thrown by
                // setState.
                safeBehavior?.runCatching {
                    setState(BottomSheetBehavior.STATE_HIDDEN)
                }
            }
        }
    }
}

/** A premium programme screen's listener (ClickHandler2 2). */
fun interface PremiumListener {
    fun onDetailsClicked()
}

/** A row with a check button that a click on the row toggles (ClickHandler2 6). */
class CheckItemHolder(val btnCheck: android.widget.Checkable)

/** A list item with its click (ClickHandler2 7). */
class ClickableItem(val clickAction: () -> Unit)

/** A check row's views: the check box a click on the row toggles (ClickHandler2 8). */
class CheckRowBinding(val check: View)

/** Told the selection type of a clicked view, from its selection_type tag (ClickHandler2 12). */
fun interface SelectionClickHandler {
    fun onClick(type: Int?)
}
