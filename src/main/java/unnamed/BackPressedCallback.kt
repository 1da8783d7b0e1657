/*
 * Handles a back press for one of several screens, choosing the action by kind and casting target
 * to the matching type. Depending on kind it finishes an activity, tracks and re-dispatches the
 * press, pops a navigation entry, forwards to a view model or a function, or steps a web view
 * back.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import unnamed.LifecycleActions
import unnamed.OrderServiceAction
import com.priravik.priravik.feature.login.LoginActivity as NavigationController

import com.pyaterochka.client.R
import com.priravik.feature.chat.live_chat.ui.ViewImageActivity
import com.priravik.feature.network.diagnostics.NetworkDiagnosticsActivity
import com.priravik.feature.onboarding.OnboardingActivity
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollRationaleFragment
import com.priravik.feature.webview.ui.WebViewFragment
import com.priravik.priravik.feature.biometrics.BiometricPinFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity

class BackPressedCallback : OnBackPressedCallback {
    private val kind: Int
    private val target: Any

    /**
     * Passes true to the base constructor; the third argument is never read and only selects this
     * overload.
     */
    constructor(kind: Int, target: Any, overloadMarker: Boolean) : super(true) {
        this.kind = kind
        this.target = target
    }

    /**
     * Same fields, with false passed to the base.
     */
    constructor(target: Any, kind: Int) : super(false) {
        this.kind = kind
        this.target = target
    }

    override fun handleOnBackPressed() {
        when (kind) {
            8 -> (target as ViewImageActivity).finish()

            7 -> {
                // Disabling this callback first lets the re-dispatched back press reach the next
                // handler instead of coming back here.
                isEnabled = false
                (target as UnbindBankCardPollRationaleFragment).run {
                    analytics.tracker.track(
                        AnalyticsEvent(
                            6,
                            if (hasRationaleTitle) "bUnbindBankCardPollRationaleBack" else "bUnbindBankCardRationaleBack",
                            null,
                        ),
                    )
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

            6 -> {
                (target as PaymentAccountActivity).handleBack()
            }

            5 -> {
                (target as OrderServiceFragment).run {
                    LifecycleActions.observeOnce(Lifecycle.Event.ON_STOP, this, OrderServiceAction(this, 24), true)
                    NavHostFragment.findNavController(this).navigate(R.id.action_to_order, null, null)
                    mainActivityAnalytics.trackNavigation(R.id.navigation_order, true)
                }
            }

            4 -> {
                (target as OnboardingActivity).viewModel.events.post(OnboardingEvent.INSTANCE)
            }

            // The function receives this callback itself, so it can act on it, for example disable
            // it.
            3 -> {
                (target as Function1<Any?, Unit>).invoke(this)
            }

            1 -> {
                val fa = (target as NavigationController).navState
                // Pops the current entry inclusively only when the back stack isn't empty, and
                // dispatches changes only if the pop succeeded.
                if (fa.backStack.isNotEmpty()) {
                    val currentEntry = fa.currentEntry()
                    if (fa.popUpTo(currentEntry.route.link, true, false)) {
                        fa.dispatchChanges()
                    }
                }
            }

            0 -> {
                (target as BiometricPinFragment).navigator.navigateBack()
            }

            else -> {
                // A null webView makes the press a no-op.
                val webView = (target as WebViewFragment).webView
                webView?.goBack()
            }
        }
    }
}

/** The onboarding screen's store, under the name the back press reads (the store the screen binds in onCreate). */
private val OnboardingActivity.viewModel: com.priravik.tea.Store
    get() = store.getValue(this, OnboardingActivity.DELEGATED_PROPERTIES[0])
