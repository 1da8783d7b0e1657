package unnamed

/**
 * AppComponent.tripNavigationInteractor(), the second half of DeepLinkHandler (SwitchingProvider
 * id 351). No caller reads a member of it.
 */
class TripNavigationInteractor(
    analytics: AnalyticsTracker,
    debugSettings: LogScope,
    activeOrder: TripLogger,
    orderFlow: OrderFlowViewModel,
    orderGuid: BindingProvider,
)
