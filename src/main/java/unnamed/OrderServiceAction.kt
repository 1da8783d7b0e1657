/*
 * Runs one of the order service screen's no-argument actions, chosen by the id given at
 * construction. Most ids are dialog buttons: they first record an event on the fragment's default
 * dialog analytics, then dismiss, scroll, launch a suspend lambda, navigate or open an app deep
 * link. Ids 20 and 21 are predicates that return a Boolean; every other id returns Unit, so
 * callers must know which kind they hold before using the Any result. Any id without its own
 * branch, including negative ones and those above 24, restarts the order view model's refresh job
 * and sets its screen events to null. The private extensions below map the names the branches use
 * onto the fragment's bindings and helpers.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.viewModelScope
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.OrderServiceActionHandler as OrderServiceUiAction
import unnamed.AppUtils
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The fragment's bindings and view models are read each time invoke runs, not when the action is
 * built, so the action acts on whatever state the screen has when it is called.
 */
class OrderServiceAction(val context: OrderServiceFragment, val id: Int) : () -> Any {
    override fun invoke(): Any {
        when (this.id) {
            0 -> {
                context.defaultDialogAnalytics.track(CancelMode.CANCEL)
            }
            1 -> {
                context.defaultDialogAnalytics.track(CancelChoice.CANCEL)
                // The cast lets the lambda object be passed as the launch block; the two
                // constructor arguments after the fragment select which suspend step runs.
                context.launch(block = OrderServiceSuspendLambda(context, 1, null) as suspend CoroutineScope.() -> Unit)
            }
            2 -> {
                context.defaultDialogAnalytics.track(RefreshMode)
                context.orderViewModel().onDialogDismissed(context.viewLifecycleOwner)
            }
            3 -> {
                context.defaultDialogAnalytics.track(SelectMode.SELECT)
                context.orderViewModel().onDialogDismissed(context.viewLifecycleOwner)
                val binding = context.binding
                // The target y is the scroll container's bottom edge, which lies at or past the
                // end of the scrollable range, so the scroll ends at the bottom.
                binding.contentBinding.scrollView.smoothScrollTo(0, binding.contentBinding.bottomView.bottom)
            }
            4 -> {
                context.defaultDialogAnalytics.track(CancelDismiss)
            }
            5 -> {
                context.defaultDialogAnalytics.track(CancelConfirm)
                context.launch(block = OrderServiceSuspendLambda(context, null, 1) as suspend CoroutineScope.() -> Unit)
            }
            6 -> {
                context.defaultDialogAnalytics.track(ChangeDismiss)
            }
            7 -> {
                context.defaultDialogAnalytics.track(ChangeConfirm)
                context.launch(block = OrderServiceSuspendLambda(context, 0, null) as suspend CoroutineScope.() -> Unit)
            }
            8 -> {
                context.defaultDialogAnalytics.track(PaymentDeeplink)
                // requireContext is called outside runCatching, so it throws if the fragment is
                // detached. Failures while logging or starting the activity are caught and
                // reported through AppLog.error instead of crashing.
                val activityContext = context.requireContext()
                // query() is always null, so Urls.join returns the path unchanged and the opened
                // link is just the payment action built on the app's link scheme.
                val path = AppUtils.build(null, "payment", context.deeplinkConfig().host())
                val query = context.deeplinkConfig().query()
                kotlin.runCatching {
                    AppLog.log(activityContext, "Deeplink", "String: " + Urls.join(path, query))
                    activityContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Urls.join(path, query))))
                }.exceptionOrNull()?.let { AppLog.error(activityContext, it) }
            }
            9 -> {
                context.defaultDialogAnalytics.track(AddBankCardDeeplink)
                val activityContext = context.requireContext()
                // Same flow as case 8, but with the addbankcard action.
                val path = AppUtils.build(null, "addbankcard", context.deeplinkConfig().host())
                val query = context.deeplinkConfig().query()
                kotlin.runCatching {
                    AppLog.log(activityContext, "Deeplink", "String: " + Urls.join(path, query))
                    activityContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Urls.join(path, query))))
                }.exceptionOrNull()?.let { AppLog.error(activityContext, it) }
            }
            10 -> {
                context.tabController?.selectTab(0)
            }
            11 -> {
                context.defaultDialogAnalytics.track(ExtraConfirm)
                context.launch(block = OrderServiceSuspendLambda(context, null, 2) as suspend CoroutineScope.() -> Unit)
            }
            12 -> {
                context.defaultDialogAnalytics.track(ExtraDismiss)
            }
            13 -> {
                val kasproAnalytics = context.kasproWalletAnalytics
                // Records the close click and does nothing else.
                kasproAnalytics.tracker.track(AnalyticsEvent(4, "bKasproCreateWalletCloseClick", emptyMap()))
            }
            14 -> {
                val kasproAnalytics = context.kasproWalletAnalytics
                kasproAnalytics.tracker.track(AnalyticsEvent(4, "bKasproCreateWalletCreateClick", emptyMap()))
                context.launch(block = OrderServiceSuspendLambda(context, null, 14) as suspend CoroutineScope.() -> Unit)
            }
            15 -> {
                val binding = context.binding
                // Cases 15 and 17 do the same thing: they start a layout transition on the scroll
                // container, through the imgBack alias.
                OrderServiceFragment.handleBackView(binding.contentBinding.imgBack)
            }
            16 -> {
                // An exception thrown while building or launching the pick intent is caught, and
                // the snackbar action 23 runs instead. A null launcher skips the launch and counts
                // as success.
                val result = kotlin.runCatching {
                    Intent(Intent.ACTION_PICK).apply {
                        // This MIME type is the contacts provider's phone-number directory type,
                        // so the picker offers phone entries.
                        type = "vnd.android.cursor.dir/phone_v2"
                        context.contactPickerLauncher?.launch(this)
                    }
                }

                result.getOrElse {
                    context.runWithBinding(OrderServiceUiAction(context, 23))
                }
            }
            17 -> {
                val binding = context.binding
                OrderServiceFragment.handleBackView(binding.contentBinding.imgBack)
            }
            18 -> {
                context.router().exit(context)
            }
            19 -> {
                val viewModel = context.paymentViewModel
                // Launched in the payment view model's own scope rather than through the
                // fragment's launch.
                viewModel.viewModelScope.launch(block = ViewModelCoroutine(viewModel, null, 19))
            }
            20 -> {
                val binding = context.binding
                // True when the payment badge is not visible or is fully transparent. For example,
                // VISIBLE with alpha 0.0 gives true, and VISIBLE with alpha 0.5 gives false. The
                // early return skips the final Unit.
                return binding.headerBinding.ivCarImage.visibility != View.VISIBLE || context.binding.headerBinding.ivCarImage.alpha == 0.0f
            }
            21 -> {
                val binding = context.binding
                // True only when the tariff shimmer is not visible and isLoaded holds true; a null
                // isLoaded value counts as false.
                return binding.headerBinding.shimmerContainer.shimmerLayout.visibility != View.VISIBLE && context.paymentViewModel.isLoaded.value == true
            }
            22 -> {
                context.launch(block = OrderServiceSuspendLambda(context, null, 3) as suspend CoroutineScope.() -> Unit)
            }
            23 -> {
                context.tabController?.selectTab(1)
            }
            // BackPressedCallback 5: the screen left by a back press stops: its view model hears it.
            24 -> context.viewModel.screenEvents.post(BackPressedEvent)
            else -> {
                val viewModel = context.orderViewModel()
                viewModel.orderFlow.restart()
                viewModel.pageEvents.reset()
            }
        }
        // Reached by every branch except 20 and 21, which return their Boolean directly.
        return Unit
    }
}

/*
 * the names the cases read, on this version of the screen (inferred): the content
 * is the main content (3 scrolls to its end; 15/17, the route point views' pre-layout listeners,
 * start its layout transition); 20/21 are the conditions the fragment's own deep-link checks use
 * (the payment badge hidden; the tariff shimmer gone); 16's picker is the phone launcher and its
 * fallback the error snackbar (OrderServiceActionHandler 23); 8/9 open the app's own link.
 */
private val FragmentOrderServiceBinding.contentBinding get() = mainContent
/**
 * bottomView and imgBack resolve to the same clScrollContainer, so case 3's scroll target and the
 * transition in 15 and 17 act on one view.
 */
private val OrderMainContentBinding.bottomView get() = clScrollContainer
private val OrderMainContentBinding.imgBack get() = clScrollContainer
/**
 * Forwards the layout to the fragment companion's beginLayoutTransition unchanged, including null.
 */
private fun OrderServiceFragment.Companion.handleBackView(layout: ConstraintLayout?) = beginLayoutTransition(layout)
private val FragmentOrderServiceBinding.headerBinding get() = footerPanel
private val OrderFooterPanelBinding.ivCarImage get() = paymentBadge
private val OrderFooterPanelBinding.shimmerContainer get() = shimmerTariffs
private val OrderServiceFragment.contactPickerLauncher get() = phoneLauncher
/**
 * Passes the builder callback to showSnackbar; case 16 hands it OrderServiceUiAction case 23.
 */
private fun OrderServiceFragment.runWithBinding(fill: (SnackDatasetBuilder) -> Unit) = showSnackbar(fill)
/**
 * Arguments keep their order: params (null here), then the action name, then the link scheme.
 */
private fun AppUtils.build(params: Map<String, String>?, action: String, scheme: String) = buildDeepLink(params, action, scheme)
private fun OrderServiceFragment.deeplinkConfig() = buildConfiguration
private fun AppInfoProvider.host(): String = getLinkScheme()
// The app's links carry no extra query (none is configured).
private fun AppInfoProvider.query(): String? = null
private object Urls {
    /**
     * The query is appended with an ampersand, not a question mark: path p and query q give "p&q",
     * while a null or empty query leaves p as it is.
     */
    fun join(path: String, query: String?): String = if (query.isNullOrEmpty()) path else "$path&$query"
}
// The service screen has no tabs in this version.
private val OrderServiceFragment.tabController: com.google.android.material.tabs.TabLayout? get() = null
/**
 * Resolves the tab by index with getTabAt and selects that tab.
 */
private fun com.google.android.material.tabs.TabLayout.selectTab(index: Int) = selectTab(getTabAt(index))
// The else branch's names (back from OrderServiceActionLeftOut, inferred): the order flow restarts as its
// refresh does; the page events are the screen's navigation events, reset to none.
private val OrderViewModel.orderFlow get() = this
private fun OrderViewModel.restart() = restartRefreshJob()
private val OrderViewModel.pageEvents get() = screenEvents
/**
 * Sets the subject's value to null, which is how the else branch clears screen events.
 */
private fun EventSubject<Any?>.reset() = setValue(null)
