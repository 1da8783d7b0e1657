package unnamed

import com.android.installreferrer.api.ReferrerDetails
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The install referrer's report (MultiTaskHandler 10 launches SuspendTaskLambda2 11, which runs this as its
 * SuspendTaskLambda3 on IO, in the splash presenter's scope): the referrer's details go to the backend through the presenter's InstallReferrerTracker;
 * once sent, or when the referrer can't be had (no details), install_referrer is marked handled so
 * the splash doesn't ask again (as SplashPresenter.onInstallReferrerUnavailable). Inferred.
 */
class ReferrerTask(
    private val details: ReferrerDetails?,
    private val presenter: SplashPresenter,
    private val responseCode: Int,
    completion: Any?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body: suspend () -> Any? = { report() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
    }

    private suspend fun report() {
        val referrer = details
        if (referrer == null) {
            SplashPresenter.onInstallReferrerUnavailable(presenter)
            return
        }
        val sent = runCatching {
            presenter.installReferrerTracker.trackInstallReferrer(
                referrer.installReferrer,
                referrer.installBeginTimestampSeconds,
                referrer.referrerClickTimestampSeconds,
                responseCode,
                null,
                null,
                null,
            )
        }.getOrDefault(false)
        if (sent) {
            presenter.configRepository.state.value.config.value.values["install_referrer"] = true
        }
    }
}
