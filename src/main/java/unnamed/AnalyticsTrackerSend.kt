package unnamed

/** The name TrackingService and other callers send analytics events by (= [AnalyticsTracker.track]). */
fun AnalyticsTracker.send(event: AnalyticsEvent) = track(event)
