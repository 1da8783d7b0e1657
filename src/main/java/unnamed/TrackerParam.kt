package unnamed

/** What a tracker is asked for through AnalyticsTracker.resolve (BackgroundWorkCoroutine 2: the client id). */
object TrackerParam {
    @JvmField val CLIENT_ID: BaseRequest = object : BaseRequest() {}
}
