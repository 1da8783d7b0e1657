package unnamed

/** The debt panel's analytics (DebtInfoPanel.debtInfoAnalytics, AppComponent.debtInfoInteractor()): its events go to [tracker]. */
class DebtInfoInteractor(analytics: AnalyticsTracker, debtInfo: DebtInfoBinding, holder: TaggedHolder) {
    @JvmField val tracker: AnalyticsTracker = analytics

    /** The tracker the debt panel's button events go to (ActionClickListener2 kind 2). */
    val primary: AnalyticsTracker get() = tracker

    /** The payment-methods state the debt panel's opening event reads (is_card); no load fills it yet (none reaches the debt analytics). */
    val profileStore = ProfileStore()
}

/** The same class under DebtInfoPanel's name. */
typealias DebtInfoAnalytics = DebtInfoInteractor
