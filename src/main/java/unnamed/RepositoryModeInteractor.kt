package unnamed

/** Analytics over the app's tracker, in a mode (AppComponent.repositoryModeInteractor()); nothing reads its members. */
class RepositoryModeInteractor(analytics: AnalyticsTracker, mode: Int)
