package unnamed

/** The debt panel's analytics (DebtInfoPanel.debtInfoAnalytics, AppComponent.debtInfoInteractor()): its events go to [tracker]. */
class DebtInfoInteractor(analytics: AnalyticsTracker, debtInfo: DebtInfoBinding, holder: TaggedHolder) {
    @JvmField val tracker: AnalyticsTracker = analytics
}

/** The same class under DebtInfoPanel's name. */
typealias DebtInfoAnalytics = DebtInfoInteractor
