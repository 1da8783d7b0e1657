package unnamed

/** Analytics over the app's tracker, with a flag (AppComponent.repositoryFlagInteractor()); nothing reads its members. */
class RepositoryFlagInteractor(analytics: AnalyticsTracker, flag: Boolean)
