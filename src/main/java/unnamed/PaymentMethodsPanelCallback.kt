/*
 * Each instance serves one panel event: the kind given at construction picks a branch of invoke,
 * and the untyped argument is cast to the type that branch expects, so a value of the wrong type
 * makes the cast throw. Branches dismiss the panel, start screens through its launchers, update
 * its adapter, loader and list views, or report a chosen payment method to the panel's callback.
 * All branches read and write state only through the panel, and every branch returns Unit.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.DecelerateInterpolator
import unnamed.AppUtils
import unnamed.DispatchingFunction
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity

class PaymentMethodsPanelCallback(val panel: PaymentMethodsPanel, val kind: Int) : (Any?) -> Any {

	override fun invoke(value: Any?): Any {
		val b = panel
		when (kind) {
			0 -> {
				val pos = value as Int
				b.dismiss()
				// Only position -1 does more than dismiss: it opens the menu tab through a VIEW
				// deep link built from the host and scheme in the build configuration.
				if (pos == -1) {
					val context = b.requireContext()
					val deepLinkRouter = b.buildConfiguration.linkScheme
					val link = AppUtils.buildDeepLink(mapOf("id" to "menu"), "tab", deepLinkRouter)
					val scheme = b.buildConfiguration.linkScheme
					// Failures while building the URI or starting the activity are logged instead
					// of thrown, so a link with no handling activity does not crash the panel.
					runCatching {
						AppLog.logMessage(context, "Deeplink", "String: " + DeepLinkNavigator.buildUri(link, scheme))
						val parse = Uri.parse(DeepLinkNavigator.buildUri(link, scheme))
						val intent = Intent("android.intent.action.VIEW", parse)
						context.startActivity(intent)
					}.exceptionOrNull()?.let { AppLog.logError(context, it) }
					return Unit
				} else {
					return Unit
				}
			}
			1 -> {
				val result = value as PaymentMethodsPanelResult
				val launcher = b.bankUnlinkLauncher
				if (launcher != null) {
					val identity = result.identity
					// Identities needing confirmation open the identity screen; otherwise the CPF
					// screen opens with the skip flag and, when present, the payment method.
					val intent = if (identity.needsConfirmation) {
						val context = b.requireContext()
						IntentFactory.createIdentityIntent(context, identity)
					}
					else {
						val context = b.requireContext()
						val needSkipAvailable = identity.skipAvailable
						val paymentMethod = result.paymentMethod
						Intent(context, CPFActivity::class.java).apply {
							putExtra("extraSkipAvailable", needSkipAvailable)
							paymentMethod?.let {
								putExtra("payment_method", it)
							}
						}
					}
					launcher.launch(intent)
				}
				return Unit
			}
			2 -> {
				val accounts = value as Pair<List<PaymentMethodDto?>?, PaymentMethodDto?>
				b.apply {
					// Animate only the first appearance of items while the container is shown
					val fadeIn = (adapter?.itemCount ?: 0) == 0 && (accounts.first?.size ?: 0) > 0 && binding.container.visibility == View.VISIBLE
					// fadeIn must be computed before the adapter gets the new items, since
					// afterwards itemCount is no longer 0: with 0 old items, 3 new ones and a
					// visible container it is true.
					val list = adapter
					if (list != null) {
						list.items = accounts.first
						list.selectedAccount = accounts.second
						list.notifyDataSetChanged()
					}
					if (fadeIn) {
						val calcHeight = binding.recyclerView.run {
							// A measure spec of 0 is UNSPECIFIED, so measuredHeight is the list's
							// full natural height, used as the animation's end value.
							measure(0, 0)
							measuredHeight
						}
						// The list starts collapsed at height 0 while the animator runs from 0 to
						// calcHeight, passing each value to onFadeUpdate.
						binding.recyclerView.layoutParams?.height = 0
						binding.recyclerView.requestLayout()
						binding.recyclerView.visibility = View.VISIBLE
						// An earlier fade is cancelled before the new one starts; its end listener
						// clears fadeAnimator before the new animator is stored.
						fadeAnimator?.cancel()
						val animator = ValueAnimator.ofInt(0, calcHeight).apply {
							interpolator = DecelerateInterpolator(2f)
							duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
							addUpdateListener(b::onFadeUpdate)
							addListener(object : AnimatorListenerAdapter() {
								override fun onAnimationEnd(animation: Animator) {
									fadeAnimator = null
								}
							})
						}
						fadeAnimator = animator
						animator.start()
					}
					else {
						binding.recyclerView.visibility = View.VISIBLE
					}
				}
				return Unit
			}
			3 -> {
				val loaded = value as Boolean
				if (loaded) {
					// While loading, the second argument is true only if the adapter already holds
					// items; when not loading it is always true.
					val showError = (b.adapter?.itemCount ?: 0) != 0
					b.setLoaderVisible(true, showError)
					return Unit
				}
				else {
					b.setLoaderVisible(false, true)
					return Unit
				}
			}
			4 -> {
				val booked = value as Boolean
				ViewUtils.setVisible(b.binding.progressBar, booked, 6)
				return Unit
			}
			5 -> {
				val messageId = value as Int
				Toasts.show(b.requireContext(), b.stringManager.getStringById(messageId), false)
				return Unit
			}
			6 -> {
				val account = value as PaymentMethodDto?
				val analytics = b.paymentsAnalytics
				// The current selection is read before the result is delivered so it can be
				// reported as old_method, or an empty string when there is none.
				val selectedAccount = (b.viewModel.selectedPaymentMethod.value as Pair<List<PaymentMethodDto?>?, PaymentMethodDto?>?)?.second
				account?.let { selected ->
					val event = analytics.tracker
					val new = "aMethod" to selected.methodType
					val old = selectedAccount?.methodType.orEmpty().let { "old_method" to it }
					// A blank uid from the analytics source falls back to analytics.fallback.
					val orderUid = analytics.source.get(analytics.key).takeIf { it.isNotBlank() } ?: analytics.fallback.get()
					val params = mapOf(new, old, "uid" to orderUid)
					event.track(AnalyticsEvent(4, "sPayment", params))
				}
				// A null account is still passed to the callback and still marks the result as
				// delivered.
				b.resultDelivered = true
				b.callback?.onResult(account)
				b.dismiss()
				return Unit
			}
			7 -> {
				b.dismiss()
				return Unit
			}
			8 -> {
				val data = value as Pair<String, Boolean>
				b.apply {
					adapter?.run {
						// A repeated key overwrites its earlier state before the whole list is
						// redrawn.
						enabledStates[data.first] = data.second
						notifyDataSetChanged()
					}
				}
				return Unit
			}
			9 -> {
				val cardId = value as String
				// As in the other launcher branches, nothing happens when the launcher is null.
				b.cardEditLauncher?.let {
					DeepLinkNavigator.launchLink(it, b.requireContext(), cardId, b.buildConfiguration.appScheme())
				}
				return Unit
			}
			10 -> {
				val params = value as Pair<*, *>
				ColorUtils.showDialog(b, DialogFactory.create(DispatchingFunction(8, params, b)), "FRAGMENT_DIALOG_TAG")
				return Unit
			}
			11 -> {
				val params = value as WebViewRequest
				b.cardEditLauncher?.let { launcher ->
					val webViewIntent = CommonUtils.createWebViewIntent(b.requireContext(), params)
					launcher.launch(webViewIntent)
				}
				return Unit
			}
			else -> {
				// Every kind above 11 or below 0 lands here and expects an AccountState.
				val state = value as AccountState
				b.bankLinkLauncher?.let { launcher ->
					val context = b.requireContext()
					val accountType = DeepLinkNavigator.toProfileInfo(state)
					val intent = Intent(context, RequiredProfileActivity::class.java)
					intent.putExtra("EXTRA_INFO", accountType)
					launcher.launch(intent)
				}
				return Unit
			}
		}
	}
}
