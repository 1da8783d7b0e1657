package unnamed

import android.app.Activity
import androidx.activity.OnBackPressedCallback as LanguageOption
import unnamed.AlertDialogBuilder2 as AlertBuilder
import unnamed.TariffGroupRepository as LoadingStateHolder
import unnamed.ShowStatusMessage as StatusMessage
import unnamed.SnackDatasetBuilder as MessageParams
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.priravik.priravik.feature.photo.ViewPhotoActivity
import android.content.Intent
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollReasonsFragment
import com.priravik.feature.select_language.ui.SelectLanguageActivity
import com.priravik.priravik.feature.login.common.SendCodeTypeListPanel


/**
 * Runs one of several callbacks chosen by callbackId. The type of target and p1 depends on that
 * id, and a mismatch throws ClassCastException.
 */
public class ActionHandler(
    @JvmField val target: Any?,
    @JvmField val callbackId: Int
) : Function1<Any?, Any?> {
    /** Kind 25's target: the wallet top-up types list (SwitchClickListener 28 navigates from it). */
    val fragment: Any? get() = target

    /**
     * Ids with no branch of their own (18, and those in ActionHandlerLeftOut.kt) fall through to
     * the VPN alert branch.
     */
    override fun invoke(p1: Any?): Any? = when (callbackId) {
        5 -> with(target as SelectLanguageActivity) {
            with(p1 as LanguageOption) {
                store5.actions.send(SelectLanguageAction)
            }
            Unit
        }

        6 -> {
            val state = target as LanguagesState
            with(p1 as SnackbarConfig) {
                // Throws ClassCastException unless the state is a LanguagesError.
                message = (state as LanguagesError).error.message ?: ""
                duration = 0
            }
        }

        7 -> with(target as SendCodeTypeListPanel) {
            with(p1 as SendCodeType) {
                // The panel is hidden before the selected type is passed on.
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                callback?.invoke(this)
            }
            Unit
        }

        11 -> with(target as (Throwable?) -> Any?) {
            this(p1 as Throwable?)
            Unit
        }

        12 -> with(target as LoadingStateHolder) {
            with(p1 as Throwable?) {
                loading.updateState(null, false)
            }
            Unit
        }

        15 -> with(target as StatusMessage) {
            (p1 as MessageParams).text = text()
        }

        17 -> with(target as ViewPhotoActivity) {
            with(p1 as Int) {
                val toolbar = binding.primaryView as Toolbar
                val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
                // p1 is the top margin in pixels. Setting layoutParams again requests a new
                // layout, so the margin takes effect.
                params.topMargin = this
                toolbar.layoutParams = params
            }
        }

        16 -> {
            val fragment = target as UnbindBankCardPollReasonsFragment
            with(p1 as PollReason) {
                val analytics = fragment.analytics
                val reasonId = id
                analytics.tracker.track(
                    AnalyticsEvent(
                        4, "bUnbindBankCardPoll",
                        mapOf("reason" to reasonId)
                    )
                )
                // A non-blank rationale opens the rationale screen with the reason id. Otherwise
                // the activity finishes with RESULT_OK, using its own intent or an empty one.
                if (rationale.isNotBlank()) {
                    val navController = NavHostFragment.findNavController(fragment)
                    val bundle = Bundle().apply {
                        putString("rationale_id", reasonId)
                    }
                    navController.navigate(R.id.nav_to_rationale, bundle, null)
                } else {
                    // All three calls do nothing when the fragment is detached and activity is
                    // null.
                    fragment.activity?.setResult(
                        Activity.RESULT_OK,
                        fragment.activity?.intent ?: Intent()
                    )
                    fragment.activity?.finish()
                }
            }
            Unit
        }

        else -> {
            val notifier = target as VpnHardModeNotifier
            with(p1 as AlertBuilder) {
                title(notifier.strings.getString(R.string.VpnHardModeTitle))
                val strings = notifier.strings
                message(strings.getString(R.string.VpnHardModeMessage))
                // The dialog cannot be cancelled, so it closes only through its button.
                options.cancelable = false
                buttons.add(strings.getString(R.string.Disable), false, VpnDialogAction(notifier, 1))
            }
            Unit
        }
    }
}

/** Kind 12's end of a tariff load: the loading flag drops, whatever it was (the expected value is not checked). */
private fun kotlinx.coroutines.flow.MutableStateFlow<Boolean>.updateState(expected: Boolean?, value: Boolean) {
    this.value = value
}

/** Kind 15's snackbar text: the order service's snackbar builder holds it as its message. */
private var MessageParams.text: String?
    get() = message
    set(value) { message = value }

/** Kind 17's toolbar: the photo screen's binding holds it as its fourth view. */
private val ActivityViewPhotoBinding.primaryView get() = fourth

/** Kind 15's status text, as the order service's event holds it. */
private fun StatusMessage.text() = text
