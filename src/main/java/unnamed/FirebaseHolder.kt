package unnamed

/** SideEffectSuspendLambda 12's holder of the context Firebase Analytics takes: the analytics start-up's tracker, whose failure it reports. */
internal typealias FirebaseHolder = AnalyticsTracker3
