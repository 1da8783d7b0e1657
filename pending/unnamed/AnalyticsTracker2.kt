package unnamed

/** Order analytics: tracker and order id, by kind (AppComponent.orderAnalyticsTracker()); nothing reads its members. */
class AnalyticsTracker2(analytics: AnalyticsTracker, orderGuid: BindingProvider, kind: Int)
