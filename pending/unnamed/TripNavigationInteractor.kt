package unnamed

/** The deep link handler's router (SP id 351, AppComponent.tripNavigationInteractor()); nothing reads its members. */
class TripNavigationInteractor(
    analytics: AnalyticsTracker,
    logScope: LogScope,
    tripLogger: TripLogger,
    navigator: OrderFlowViewModel,
    orderGuid: BindingProvider,
)
