/*
 * Routes a two-argument call to one of many screen or view model actions, picked by the functionId
 * fixed at construction. The receiver, owner, name, signature and flags go to FunctionReferenceImpl. invoke casts
 * the receiver and both arguments to the types that branch expects, so a functionId paired with
 * the wrong receiver throws ClassCastException. UI branches build image requests, send analytics,
 * show dialogs or launch coroutines and return Unit. The other branches forward their rd1 argument
 * to the target method and return its result.
 */
package unnamed

import androidx.lifecycle.lifecycleScope

import com.priravik.feature.menu.ui.MenuFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlin.jvm.internal.FunctionReferenceImpl
import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import coil.transition.CrossfadeTransition
import com.pyaterochka.client.R
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import com.priravik.priravik.feature.tariffs.extended_car_tariffs.ExtendedCarTariffsActivity
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import java.io.File
import java.net.URL
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import unnamed.OrderStateFlowHolder as MutableStateFlowHolder

// The ids back from TwoArgFunctionReferenceLeftOut: the screens' image loader is the app's (coil's
// singleton); the order map's refreshStops is its handleOrder (the order's stops on the map), the payment method's
// bank cards its cards; OrderPanelCoroutine2's (fragment, address, completion, kind) form runs its kind as a block.
private val ExtendedCarTariffsActivity.imageLoader get() = Coil.imageLoader(this)
private val PremiumProgramFragment.imageLoader get() = Coil.imageLoader(requireContext())
private val SuggestCardPaymentPanel.imageLoader get() = Coil.imageLoader(requireContext())
private fun OrderMapViewModel.refreshStops(order: OrderData, continuation: Continuation<Any?>): Any? =
    SuspendCalls.call(continuation) { handleOrder(order) }
private val PaymentMethod.bankCards get() = cards

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
private fun OrderPanelCoroutine2(fragment: OrderPanelFragment, address: Address, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val body: suspend CoroutineScope.() -> Any? = { OrderPanelCoroutine2(fragment, address, kind).invokeSuspend() }
    return body as Function2<Any?, Any?, Any?>
}

/**
 * Bound function references of several screens and view models; [functionId] selects the target.
 */
class TwoArgFunctionReference(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val functionId: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    /**
     * The unchecked cast is needed for the Function1 casts in branches 22 and 23.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Argument order differs by branch: for example, 1 takes url then view, while 2 takes view
        // then url.
        return when (functionId) {
            0 -> {
                // p1 and p2 are swapped on the way to handleSelectedAddress, which takes the index
                // first.
                val address = p1 as Address
                // Casting through Number accepts any boxed numeric type before narrowing to Int.
                val index = (p2 as Number).toInt()
                (receiver as AddressSelectionViewModelImpl).handleSelectedAddress(index, address)
                Unit
            }
            1 -> {
                val url = p1 as String
                val view = p2 as ImageView
                val activity = receiver as ExtendedCarTariffsActivity
                val imageLoader = activity.imageLoader
                val context = view.context
                // requireNonNull throws NullPointerException if the view has no context, before
                // any request is built.
                val builder = ImageRequest.Builder(Objects.requireNonNull(context))
                // The URL is the request's data and both its disk and memory cache keys, so each
                // slot holds the same string.
                builder.data(url)
                builder.diskCacheKey(url.toString())
                builder.memoryCacheKey(url.toString())
                // Ties the request to the lifecycle owner found from the view.
                builder.lifecycle(view.findViewTreeLifecycleOwner())
                builder.target(view)
                // The same drawable stands as placeholder and on error.
                builder.placeholder(R.drawable.extended_car_tariff_placeholder)
                builder.error(R.drawable.extended_car_tariff_placeholder)
                builder.transitionFactory(CrossfadeTransition.Factory())
                val request = builder.build()
                imageLoader.enqueue(request)
                Unit
            }
            // Same request shape as branch 1, but with no placeholder and an ImageTargetListener
            // with mode 0 as target.
            2 -> {
                val view = p1 as ImageView
                val url = p2 as String
                val activity = receiver as InboxActivity
                val imageLoader = activity.imageLoader
                val context = view.context
                val builder = ImageRequest.Builder(Objects.requireNonNull(context))
                builder.data(url)
                builder.diskCacheKey(url.toString())
                builder.memoryCacheKey(url.toString())
                builder.lifecycle(view.findViewTreeLifecycleOwner())
                builder.target(view)
                builder.listener(ImageTargetListener(view, 0))
                val request = builder.build()
                (imageLoader as ImageLoader).enqueue(request)
                Unit
            }
            3 -> {
                val eventId = p1 as String
                val checked = p2 as Boolean
                val menuFragment = receiver as MenuFragment
                val viewModel = menuFragment.viewModel
                // The event pairs the toggled menu item id with its new checked state.
                val event = MenuToggleEvent(eventId, checked)
                viewModel.events.tryEmit(event)
                Unit
            }
            // Branches 4 to 9 run one NetworkDiagnostics check each with the run index, on rd1, and
            // return that call's result.
            4 -> SuspendCalls.call(p2) { (receiver as NetworkDiagnostics).logPublicIp((p1 as Number).toInt()) }
            5 -> SuspendCalls.call(p2) { (receiver as NetworkDiagnostics).logSystemDns((p1 as Number).toInt()) }
            6 -> SuspendCalls.call(p2) { (receiver as NetworkDiagnostics).logRemoteConfig((p1 as Number).toInt()) }
            7 -> SuspendCalls.call(p2) { (receiver as NetworkDiagnostics).logOkHttpClientMzPing((p1 as Number).toInt()) }
            8 -> SuspendCalls.call(p2) { (receiver as NetworkDiagnostics).logNativeHttpClientMzPing((p1 as Number).toInt()) }
            9 -> SuspendCalls.call(p2) { (receiver as NetworkDiagnostics).logHttpClientTDPing((p1 as Number).toInt()) }
            // Runs a system ping against every configured host and writes each result to its own
            // log file.
            10 -> {
                val runIndex = (p1 as Number).toInt()
                val networkDiagnostics = receiver as NetworkDiagnostics
                // The header is logged once, before any host is pinged.
                AppLog.log(networkDiagnostics, "NetworkDiagnostics", "--- Ping ---")
                networkDiagnostics.hostList.forEachIndexed { index, url ->
                    val host = URL(url).host
                    val diagnosticsDir = networkDiagnostics.diagnosticsDir
                    // With runIndex 2 and index 0, the name is "2-0-system_ping-" followed by the
                    // sanitized URL and ".log", so runs and hosts never share a file.
                    val fileName = "$runIndex-$index-system_ping-${NetworkDiagnostics.sanitizeFileName(url)}.log"
                    val logFile = File(diagnosticsDir, fileName)
                    // Four echo requests go to stdout in the log file, stderr goes to the app's
                    // own stream, and the wait is capped at 15 seconds. A failure to start or wait
                    // is caught rather than thrown.
                    val error = runCatching {
                        val process = ProcessBuilder("/system/bin/ping", "-c4", host)
                            .redirectOutput(logFile)
                            .redirectError(ProcessBuilder.Redirect.INHERIT)
                            .start()
                        try {
                            process.waitFor(15L, TimeUnit.SECONDS)
                        } finally {
                            process.destroy()
                        }
                    }.exceptionOrNull()
                    // A failed ping leaves its stack trace in the log file instead of the output
                    if (error != null && error !is CancellationException) {
                        // Writing the trace is also guarded, so a failed write does not stop the
                        // remaining hosts.
                        runCatching { logFile.writeText(error.stackTraceToString()) }
                    }
                }
                // This branch returns EmptyResult instead of Unit.
                EmptyResult
            }
            // Forwards the order and rd1 and returns refreshStops' result.
            11 -> (receiver as OrderMapViewModel).refreshStops(p1 as OrderData, p2 as Continuation<Any?>)
            12 -> {
                val enabled = p1 as Boolean
                val continuation = p2 as Continuation<Any?>
                val orderMapViewModel = receiver as OrderMapViewModel
                // When enabled, any running search job is cancelled and cleared before stops are
                // refreshed, so two searches never run together. When disabled, it returns Unit at
                // once.
                if (enabled) {
                    orderMapViewModel.searchJob?.cancel(null)
                    orderMapViewModel.searchJob = null
                    orderMapViewModel.refreshStops(
                        (orderMapViewModel.stateStore as MutableStateFlowHolder).state().flow.value as OrderData,
                        continuation
                    )
                } else {
                    Unit
                }
            }
            // Logs the address pick, then launches OrderPanelCoroutine2 for that address in the
            // fragment's lifecycle scope through CoroutineLauncher.launchDefault.
            13 -> {
                val index = (p1 as Number).toInt()
                val address = p2 as Address
                val orderPanelFragment = receiver as OrderPanelFragment
                orderPanelFragment.analytics.logAddressSelected(index, address)
                CoroutineLauncher.launchDefault(
                    orderPanelFragment.lifecycleScope,
                    null,
                    null,
                    OrderPanelCoroutine2(orderPanelFragment, address, null, 1),
                    3
                )
                Unit
            }
            // Forwards the order and rd1 and returns submit's result.
            14 -> (receiver as OptionsViewModel).submit(p1 as OrderData, p2 as Continuation<Any?>)
            // Same flow as branch 13, but launches OrderServiceSuspendLambda2 from the order
            // service fragment.
            15 -> {
                val index = (p1 as Number).toInt()
                val address = p2 as Address
                val orderServiceFragment = receiver as OrderServiceFragment
                orderServiceFragment.analytics.logAddressSelected(index, address)
                CoroutineLauncher.launchDefault(
                    orderServiceFragment.lifecycleScope,
                    null,
                    null,
                    OrderServiceSuspendLambda2(orderServiceFragment, address, null, 1),
                    3
                )
                Unit
            }
            // Branches 16 and 19 both unbind the card with the given id and flag.
            16 -> {
                (receiver as PaymentDetailsFragment2).unbindCard((p1 as Number).toLong(), p2 as Boolean)
                Unit
            }
            // Deletes a bank card. The payment method id and card count default to 0 when state or
            // method is null, so with 3 linked cards the event carries count_linked_card "3".
            17 -> {
                val cardId = (p1 as Number).toLong()
                val alias = p2 as String
                val paymentDetailsFragment = receiver as PaymentDetailsFragment2
                val paymentMethodId = (paymentDetailsFragment.viewModel.state.value as PaymentDetailsState?)
                    ?.paymentMethod?.id ?: 0
                val cardCount = (paymentDetailsFragment.viewModel.state.value as PaymentDetailsState?)
                    ?.paymentMethod?.bankCards?.size ?: 0
                val tracker = paymentDetailsFragment.paymentsAnalytics.tracker
                val params = mapOf("count_linked_card" to cardCount.toString())
                tracker.track(AnalyticsEvent(4, "bDelBankCard", params))
                val launcher = paymentDetailsFragment.bankCardFlowLauncher
                // A negative card id sends only the analytics event and posts no delete request.
                if (cardId >= 0L) {
                    // The request is registered under DELETE_BANK_CARD_FLOW, and its id travels
                    // with the request so the result can be matched.
                    val requestId = launcher.flowIds.register(0, "DELETE_BANK_CARD_FLOW")
                    val request = DeleteBankCardRequest(alias, paymentMethodId, cardId)
                    launcher.requests.post(Pair(requestId, request))
                }
                Unit
            }
            // Loads a 24 dp square image with 4 dp rounded corners into the view through
            // ImageTargetListener mode 1; requireContext throws if the fragment is detached.
            18 -> {
                val view = p1 as ImageView
                val url = p2 as String
                val paymentDetailsFragment = receiver as PaymentDetailsFragment2
                val context = paymentDetailsFragment.requireContext()
                val size = UiUtils.dpToPxInt(24, context)
                val builder = ImageRequest.Builder(Objects.requireNonNull(paymentDetailsFragment.requireContext()))
                builder.data(url)
                builder.diskCacheKey(url.toString())
                builder.memoryCacheKey(url.toString())
                builder.size(size, size)
                val radius = UiUtils.dpToPx(4.0f, paymentDetailsFragment.requireContext())
                // All four corner radii get the same value, one rounded-corners transformation.
                builder.transformations(
                    RoundedCornersTransformation(radius, radius, radius, radius)
                )
                builder.target(ImageTargetListener(view, 1))
                val request = builder.build()
                paymentDetailsFragment.imageLoader.enqueue(request)
                Unit
            }
            19 -> {
                (receiver as PaymentDetailsFragment2).unbindCard((p1 as Number).toLong(), p2 as Boolean)
                Unit
            }
            // Removes an SBP binding. It tracks the binding count, defaulting to 0, then shows
            // SbpUnbindDialog under FRAGMENT_DIALOG_TAG instead of unbinding directly.
            20 -> {
                val bankCode = p1 as String
                val bindingId = (p2 as Number).toLong()
                val paymentDetailsFragment = receiver as PaymentDetailsFragment2
                val paymentMethodId = (paymentDetailsFragment.viewModel.state.value as PaymentDetailsState?)
                    ?.paymentMethod?.id ?: 0
                val bindingCount = (paymentDetailsFragment.viewModel.state.value as PaymentDetailsState?)
                    ?.paymentMethod?.sbpBindings?.size ?: 0
                val tracker = paymentDetailsFragment.paymentsAnalytics.tracker
                val params = mapOf("count_linked_sbp" to bindingCount.toString())
                tracker.track(AnalyticsEvent(4, "bDelSbpBinding", params))
                ColorUtils.showDialog(
                    paymentDetailsFragment,
                    DialogFactory.create(SbpUnbindDialog(paymentDetailsFragment, bankCode, paymentMethodId, bindingId)),
                    "FRAGMENT_DIALOG_TAG"
                )
                Unit
            }
            // The URL may be null, and the safe calls pass null into every builder slot instead of
            // throwing.
            21 -> {
                val url = p1 as String?
                val view = p2 as ImageView
                val imageLoader = (receiver as PremiumProgramFragment).imageLoader
                val context = view.context
                val builder = ImageRequest.Builder(Objects.requireNonNull(context))
                builder.data(url)
                builder.diskCacheKey(url?.toString())
                builder.memoryCacheKey(url?.toString())
                builder.lifecycle(view.findViewTreeLifecycleOwner())
                builder.target(view)
                val request = builder.build()
                imageLoader.enqueue(request)
                Unit
            }
            // Branches 22 and 23 both dispatch the action to the ActionStore2 with rd1 first and
            // return the dispatch result.
            22 -> {
                val action = p1 as Function1<Any?, Any?>
                StoreActions.dispatch(p2 as Continuation<Any?>, receiver as ActionStore2, action)
            }
            23 -> {
                val action = p1 as Function1<Any?, Any?>
                StoreActions.dispatch(p2 as Continuation<Any?>, receiver as ActionStore2, action)
            }
            // Branches 24 and 25 send p1 through the bound channel, suspending on rd1.
            24 -> SuspendCalls.call(p2) { (receiver as kotlinx.coroutines.channels.SendChannel<Any?>).send(p1) }
            25 -> SuspendCalls.call(p2) { (receiver as kotlinx.coroutines.channels.SendChannel<Any?>).send(p1) }
            else -> {
                // Every id not matched above, negative ones included, ends here: a 24 dp SBP icon
                // with ic_sbp as placeholder, 4 dp corners and ViewCallbacks mode 11 as target.
                val view = p1 as ImageView
                val url = p2 as String?
                val suggestCardPaymentPanel = receiver as SuggestCardPaymentPanel
                val context = suggestCardPaymentPanel.requireContext()
                val size = UiUtils.dpToPxInt(24, context)
                val builder = ImageRequest.Builder(Objects.requireNonNull(suggestCardPaymentPanel.requireContext()))
                builder.data(url)
                builder.diskCacheKey(url?.toString())
                builder.memoryCacheKey(url?.toString())
                builder.size(size, size)
                builder.placeholder(R.drawable.ic_sbp)
                val radius = UiUtils.dpToPx(4.0f, suggestCardPaymentPanel.requireContext())
                builder.transformations(
                    RoundedCornersTransformation(radius, radius, radius, radius)
                )
                builder.target(ViewCallbacks(view, 11))
                val request = builder.build()
                suggestCardPaymentPanel.imageLoader.enqueue(request)
                Unit
            }
        }
    }
}
