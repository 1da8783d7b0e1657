package unnamed

/** Analytics over the app's tracker (AppComponent.repositoryInteractor()); nothing reads its members. */
class RepositoryInteractor(analytics: AnalyticsTracker)
