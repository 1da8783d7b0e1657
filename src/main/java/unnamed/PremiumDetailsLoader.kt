package unnamed

import com.priravik.priravik.feature.premium.PremiumDetailsActivity
import com.pyaterochka.client.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The premium details screen's two collectors, launched in its lifecycle scope: kind 0 shows the
 * view model's state (progress, the programme's title, text and share link), kind 1 its load
 * failures (a message, then the screen closes).
 */
class PremiumDetailsLoader(
    private val activity: PremiumDetailsActivity,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val viewModel = activity.`viewModel$delegate`.value as PremiumDetailsViewModel
        val body: suspend () -> Unit = {
            if (kind == 0) {
                viewModel.state.collect { state ->
                    if (state.isLoading) activity.showProgress(null) else activity.hideProgress()
                    val promo = state.promo
                    if (promo != null) {
                        activity.supportActionBar?.show()
                        promo.title?.let { activity.supportActionBar?.title = it }
                        activity.binding.content.text = promo.description.orEmpty()
                        activity.shareUrl = promo.shareUrl
                        activity.invalidateOptionsMenu()
                    }
                }
            } else {
                viewModel.errors.collect {
                    Toasts.show(activity, activity.stringManager.getStringById(R.string.RequestErrorMsg), true)
                    activity.finish()
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}
