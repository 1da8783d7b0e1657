package unnamed

/**
 * SuspendCaseLambda 12's source: a promo code is sent through [repository], the outcome tracked on
 * [analytics], and the answer's text shown as a dialog message ([noticeFactory]'s blank envelope, [noticeQueue]).
 */
class PromoCodeActivator(
    @JvmField val analytics: AnalyticsTracker,
    @JvmField val repository: PromoActivationSource,
    @JvmField val noticeFactory: AppUpdateSource,
    @JvmField val noticeQueue: DialogShower,
)

/** The activation request: Success(message) or Failure(error), or COROUTINE_SUSPENDED and [continuation] resumes. */
interface PromoActivationSource {
    fun activatePromoCode(code: String, continuation: CoroutineContinuation): Any?
}
