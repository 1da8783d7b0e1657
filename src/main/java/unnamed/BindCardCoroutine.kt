/*
 * Binds a payment card for PaymentAccountViewModel and turns the repository's answer into one
 * event: an SBP error dialog, a web-view request or a binding URL. runProfileCheck fetches the
 * identity profile first. A satisfied profile ends loading and publishes the profile without
 * binding; any other result clears pendingToken and launches bindCard. BindCardCoroutine runs one
 * of the two, chosen by kind.
 */
package unnamed

import android.os.Looper
import com.pyaterochka.client.R
import kotlinx.coroutines.launch
import unnamed.AcquiringInfo
import unnamed.WebViewRequest

// The card-binding answer's fields under the names this file reads.
private val AcquiringInfo.code get() = errorCode
private val AcquiringInfo.isWebView get() = inside
private val AcquiringInfo.url get() = formUrl
private val AcquiringInfo.successUrl get() = postParameter

suspend fun PaymentAccountViewModel.bindCard(paymentMethod: PaymentMethodType) {
	val result = bindCardRepository.bindCard(paymentMethod)
	// Any non-Success result, or Success with null data, leaves response null, which ends in the
	// empty-URL branch.
	val response = (result as? Success)?.data as AcquiringInfo?
	loadingFlow.postValue(false)
	val code = response?.code
	// Only SBP with code 403 shows the dialog; other codes, or 403 for other methods, fall through
	// to the web-view or URL branch.
	if (paymentMethod == PaymentMethodType.SBP && response != null && code != null && code == 403) {
		bindErrorEvent.setValue(
			Pair(
				resources.getStringById(R.string.AddSbpBindingErrorTitle),
				resources.getStringById(R.string.AddSbpBindingErrorMessage)
			)
		)
	} else if (response != null && response.isWebView) {
		webViewEvent.postValue(
			WebViewRequest(response.url, resources.getStringById(R.string.create_bind_card), response.successUrl)
		)
	} else {
		// Posts "" when response or its url is null.
		bindUrlEvent.postValue(response?.url ?: "")
	}
}

suspend fun PaymentAccountViewModel.runProfileCheck(paymentMethod: PaymentMethodType): Unit {
	val result = apiClient.fetchProfile(IdentityFlagsRequest)
	if (result is Success && (result.value as IdentityProfile).isSatisfied()) {
		// setValue is allowed only on the main thread; elsewhere postValue delivers the value
		// later.
		if (Looper.getMainLooper().isCurrentThread) {
			loadingFlow.setValue(false)
		} else {
			loadingFlow.postValue(false)
		}
		if (Looper.getMainLooper().isCurrentThread) {
			profileFlow.setValue(result.value)
		} else {
			profileFlow.postValue(result.value)
		}
		return
	} else {
		pendingToken = null
		launch { bindCard(paymentMethod) }
	}
}

/**
 * The block PaymentAccountViewModel.loadCards launches: kind 0 binds the card at once, kind 1 first
 * checks the identity profile (runProfileCheck), which then binds. The completion is always null.
 */
class BindCardCoroutine(
	private val owner: PaymentAccountViewModel,
	private val paymentType: PaymentMethodType,
	completion: kotlin.coroutines.Continuation<*>?,
	private val kind: Int,
) : Function2<Any?, Any?, Any?> {
	override fun invoke(scope: Any?, continuation: Any?): Any? =
		FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) {
			if (kind == 0) owner.bindCard(paymentType) else owner.runProfileCheck(paymentType)
		}
}
