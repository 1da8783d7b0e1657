package unnamed

/** Order analytics: tracker and order id, by kind (AppComponent.orderAnalyticsTracker()); TipJointTripsPanel and DriverChatViewModel read tracker and uidProvider. */
class AnalyticsTracker2(@JvmField val tracker: AnalyticsTracker, @JvmField val uidProvider: BindingProvider, kind: Int)
