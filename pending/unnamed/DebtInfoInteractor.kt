package unnamed

/** The debt info's analytics and bindings (AppComponent.debtInfoInteractor()); nothing reads its members. */
class DebtInfoInteractor(analytics: AnalyticsTracker, debtInfo: DebtInfoBinding, holder: TaggedHolder)
