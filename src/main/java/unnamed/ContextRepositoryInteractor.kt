package unnamed

/** Analytics over the app's tracker and context (AppComponent.contextRepositoryInteractor()); nothing reads its members. */
class ContextRepositoryInteractor(analytics: AnalyticsTracker, context: android.content.Context)
