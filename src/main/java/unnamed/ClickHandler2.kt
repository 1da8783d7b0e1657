package unnamed

import android.view.View
import androidx.core.os.bundleOf
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollReasonsFragment
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsActivity
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsFragment
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import com.priravik.priravik.feature.voip.VoIpDialpadFragment
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import com.priravik.priravik.ui.fragments.cards
import com.priravik.priravik.ui.fragments.orderUid
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * One listener reused across screens. The tag decides which type the target is cast to, and a
 * mismatch throws ClassCastException.
 */
class ClickHandler2(val target: Any, val tag: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (tag) {
            3 -> with(target as PriceTextAccentButton) {
                callbacks2?.onPriceSectionClick()
            }
            4 -> with(target as RequiredProfileActivity) {
                onBackPressedDispatcher.onBackPressed()
            }
            5 -> with(target as RequiredProfileFragment) {
                profileAnalytics.tracker.track(AnalyticsEvent(6, "bProfileSkip", null))
                with(viewModel) {
                    // Skip is ignored while saving. A null saving state counts as not saving, but
                    // skip needs availability to be exactly true.
                    if (isSaving.value != true) {
                        if (isSkipAvailable.value == true) {
                            skipInteractor.skip()
                            navigationEvent.postValue(ProfileScreenEvent.SKIPPED)
                        }
                    }
                }
            }
            9 -> with(target as SecureLoginSettingsActivity) {
                onBackPressedDispatcher.onBackPressed()
            }
            10 -> with(target as SecureLoginSettingsFragment) {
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

                    parentFragmentManager.setFragmentResult("DEFAULT_BANK_CARD_KEY",
                        bundleOf(
                            "BINDING_ID_VALUE" to it.bindingId(),
                            "PAYMENT_ID_VALUE" to it.paymentId(),
                        ),
                    )
                }

                dismiss()
            }
            13 -> with(target as UnbindBankCardPollReasonsFragment) {
                // This exit reports a negative result along with the close.
                closeObserver.publish(true)
                resultObserver.publish(false)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            else -> with(target as VoIpDialpadFragment) {
                // A null behavior does nothing, and an exception from setState is swallowed.
                safeBehavior?.runCatching {
                    setState(BottomSheetBehavior.STATE_HIDDEN)
                }
            }
        }
    }
}
