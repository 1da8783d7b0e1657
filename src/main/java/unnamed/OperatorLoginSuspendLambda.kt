/*
 * Runs one of four suspend actions on a LoginCodeFragment, chosen by caseIndex at construction.
 * The actions are resolving call methods, showing the call-login suggestion dialog, fetching an
 * auth key, or handling the answer to the operator-login dialog. Each branch reads the fragment's
 * viewModel and context only when run executes. run must therefore be called while the fragment is
 * attached, because requireContext throws otherwise.
 */
package unnamed

import android.content.Context

class OperatorLoginSuspendLambda(
    private val host: LoginCodeFragment,
    private val caseIndex: Int
) {
    suspend fun run() {
        when (caseIndex) {
            0 -> {
                val viewModel = host.viewModel
                val context: Context = host.requireContext()
                viewModel.loadAuthMethods(context)
            }
            1 -> {
                host.showSuggestCallLoginDialog()
            }
            2 -> {
                val viewModel = host.viewModel
                val context: Context = host.requireContext()
                viewModel.requestAuthKey(context)
            }
            else -> {
                val viewModel = host.viewModel
                if (!viewModel.hasSavedAuth()) {
                    host.defaultDialogAnalytics.track(CallLoginDeclined)
                    host.loginCodeAnalytics.trackDeclined()
                } else {
                    host.defaultDialogAnalytics.track(CallLoginAccepted)
                    val analytics = host.loginCodeAnalytics
                    val tracker: AnalyticsTracker = analytics.tracker
                    val phone = analytics.phone
                    // Null phone and promo code become empty strings, so the event map always
                    // carries all three keys.
                    val phoneValue = phone ?: ""
                    val pair = Pair("phone", phoneValue)
                    val promoCode = analytics.promocode
                    val promoCodeValue = promoCode ?: ""
                    val pairs = arrayOf(pair, Pair("promocode", promoCodeValue), Pair("method", AuthMethodMapper.methodName(analytics.selectedMethod)))
                    val map = mapOf(*pairs)
                    tracker.track(AnalyticsEvent("bOkCallOperatorLogin", map, true))
                    val loginViewModel = host.viewModel
                    val context: Context = host.requireContext()
                    loginViewModel.openSavedRedirect(context)
                }
            }
        }
    }
}
