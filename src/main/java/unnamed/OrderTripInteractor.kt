package unnamed

/** The active trip's analytics: tracker, order id and log (AppComponent.orderTripInteractor()); nothing reads its members. */
class OrderTripInteractor(analytics: AnalyticsTracker, orderGuid: BindingProvider, tripLogReader: TripLogReader)
