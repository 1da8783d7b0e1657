package unnamed

/** The active trip's analytics: tracker, order id and log (AppComponent.orderTripUseCase()); nothing reads its members. */
class OrderTripUseCase(analytics: AnalyticsTracker, orderGuid: BindingProvider, tripLogReader: TripLogReader)
