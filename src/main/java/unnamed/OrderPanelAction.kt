/*
 * Maps one integer kind to one order panel click or check, run each time invoke is called.
 * Depending on the kind, it tracks an analytics event, launches a coroutine, clicks the payment
 * card, hides or expands the panel, or opens a deep link, and returns Unit. Kinds 10 and 11
 * instead return a Boolean about shadow visibility. Any kind above 12 takes the else branch, which
 * tracks the wallet-create click and launches coroutine 15.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.cardview.widget.CardView

import com.priravik.priravik.feature.order.OrderPanelFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppUtils as DeepLinkBuilder
import unnamed.AppInfoProvider as AppConfig
import unnamed.PaymentViewModel as BonusViewModel

@Suppress("UNCHECKED_CAST")
class OrderPanelAction(private val fragment: OrderPanelFragment, private val kind: Int) : Function0<Any> {
    /**
     * The kind is fixed at construction, so each instance always runs the same branch.
     */
    override fun invoke(): Any {
        val b = fragment
        return when (kind) {
            0 -> {
                b.analytics.track(PrimaryActionClickEvent)
                // Tracking happens before the launch, so the click is recorded even if the
                // launched work later fails.
                b.launch(block = OrderPanelCoroutine3(b, null, 1) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            1 -> {
                b.analytics.track(SecondaryActionClickEvent)
                Unit
            }
            2 -> {
                (b.binding.paymentBlock.cardBlock.card as CardView).performClick()
                Unit
            }
            3 -> {
                b.launch(block = OrderPanelCoroutine3(b, null, 2) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            4 -> {
                b.analytics.track(PaymentClickEvent)
                val validName = b.requireContext()
                deepLink(b, validName, "payment")
            }
            5 -> {
                b.analytics.track(AddBankCardClickEvent)
                val config = b.requireContext()
                deepLink(b, config, "addbankcard")
            }

            // Kinds 6 and 7 do the same thing.
            6 -> {
                b.hidePanel()
                Unit
            }
            7 -> {
                b.hidePanel()
                Unit
            }
            8 -> {
                b.panelController().expand()
                Unit
            }
            9 -> {
                val value = b.bonusViewModel.value
                // The work is launched on the scope obtained for the bonus view model rather than
                // on the fragment.
                value.viewModelScope.launch(block = SuspendCaseContinuation(value, null, 19) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            10 -> {
                // Visibility 0 means visible. The result is false only when the top shadow is
                // visible, not fully transparent, and the top bar is not visible. For example, a
                // visible shadow at alpha 0.5 with the bar hidden gives false, while alpha 0 gives
                // true.
                if (b.binding.topShadow.visibility == 0) {
                    if (b.binding.topShadow.alpha != 0.0f) b.binding.topBar.visibility == 0 else true
                } else {
                    true
                }
            }

            11 -> {
                // Applies the same rule to the bottom shadow and bottom bar.
                if (b.binding.bottomShadow.visibility == 0) {
                    if (b.binding.bottomShadow.alpha != 0.0f) b.binding.bottomBar.visibility == 0 else true
                } else {
                    true
                }
            }

            // Kind 12 only records the close click and launches nothing.
            12 -> {
                b.kasproWalletAnalytics.tracker.send(
                    AnalyticsEvent(4, "bKasproCreateWalletCloseClick", emptyMap())
                )
                Unit
            }
            else -> {
                b.kasproWalletAnalytics.tracker.send(
                    AnalyticsEvent(4, "bKasproCreateWalletCreateClick", emptyMap())
                )
                b.launch(block = OrderPanelCoroutine3(b, null, 15) as suspend CoroutineScope.() -> Unit)
                Unit
            }
        }
    }

    /**
     * Builds the link from the module name, resolves it for the app flavor, logs the resolved text
     * and opens it with a VIEW intent. Any failure, such as no activity handling the link, is
     * logged through ContextLogger.logError and not rethrown.
     */
    private fun deepLink(b: OrderPanelFragment, context: Context, str: String): Unit {
        val strDeepLink = DeepLinkBuilder.deepLink(null, str, b.config().moduleName())
        val flavorName = b.config().flavorName()
        val writeDirect = runCatching {
            ContextLogger.log(context, "Deeplink", "String: " + LinkResolver.resolve(strDeepLink, flavorName))
            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(LinkResolver.resolve(strDeepLink, flavorName))))
        }
        val throwable = writeDirect.exceptionOrNull()
        if (throwable != null) {
            AppLog.logError(context, throwable)
        }
        return Unit
    }
}

/*
 * The panel's views kinds 2/10/11 read, looked up in the binding's root (layout fragment_order_panel): the
 * payment card the payment prompt's Choose taps, and the top and bottom bars with their scroll shadows.
 */
private val FragmentOrderPanelBinding.paymentBlock get() = this
private val FragmentOrderPanelBinding.cardBlock get() = this
private val FragmentOrderPanelBinding.card: android.view.View get() = root.findViewById(com.pyaterochka.client.R.id.paymentCard)
private val FragmentOrderPanelBinding.topShadow: android.view.View get() = root.findViewById(com.pyaterochka.client.R.id.topShadow)
private val FragmentOrderPanelBinding.topBar: android.view.View get() = root.findViewById(com.pyaterochka.client.R.id.topBar)
private val FragmentOrderPanelBinding.bottomShadow: android.view.View get() = root.findViewById(com.pyaterochka.client.R.id.bottomShadow)
private val FragmentOrderPanelBinding.bottomBar: android.view.View get() = root.findViewById(com.pyaterochka.client.R.id.bottomBar)

/*
 * deepLink's names: the app link for the action (AppUtils.buildDeepLink, with the fragment's build
 * configuration's link scheme as the module), logged as AppLog's debug line; the link is resolved for the
 * build's platform (AppInfoProvider.platform), and this build has one, so the link stands as built (inferred).
 */
private fun DeepLinkBuilder.deepLink(query: Map<String, String>?, action: String?, scheme: String) = buildDeepLink(query, action, scheme)
private fun OrderPanelFragment.config() = buildConfiguration
private fun AppConfig.moduleName() = linkScheme
private fun AppConfig.flavorName() = platform()
object ContextLogger {
    fun log(context: Context, tag: String, message: String) = AppLog.debug(context, tag, message)
}
object LinkResolver {
    fun resolve(link: String, flavor: String): String = link
}

/*
 * Kinds 5/8/9/12/else's names (inferred): the add-card tap is tracked as the panel's b* button events are;
 * the panel's controller expands the order sheet through the order view model's bottomSheetExpanded; the
 * bonus view model is the fragment's payment view model (one thing: PaymentViewModel); the Kaspro wallet
 * prompt's clicks go to the order analytics' tracker.
 */
private object AddBankCardClickEvent : AnalyticsEvent("bAddBankCard")
private fun OrderTracker.track(event: AnalyticsEvent) = analytics.track(event)
private class OrderPanelController(private val fragment: OrderPanelFragment) {
    fun expand() = fragment.orderViewModel.bottomSheetExpanded.setValue(true)
}
private fun OrderPanelFragment.panelController() = OrderPanelController(this)
private val BonusViewModel.value: BonusViewModel get() = this
private class KasproWalletAnalytics(val tracker: AnalyticsTracker)
private val OrderPanelFragment.kasproWalletAnalytics get() = KasproWalletAnalytics(analytics.tracker)

/*
 * Kinds 0/1/4/6/7's names (back from OrderPanelActionLeftOut): the primary, secondary and payment taps are
 * tracked as the panel's b* button events are; hiding the panel collapses the order sheet that expand opens.
 */
private object PrimaryActionClickEvent : AnalyticsEvent("bPrimaryAction")
private object SecondaryActionClickEvent : AnalyticsEvent("bSecondaryAction")
private object PaymentClickEvent : AnalyticsEvent("bPayment")
private fun OrderPanelFragment.hidePanel() = orderViewModel.bottomSheetExpanded.setValue(false)
