package unnamed

import kotlinx.coroutines.CoroutineScope

/** The location analytics' config (SP id 357, AppComponent.configRepositoryInteractor()); nothing reads its members. */
class ConfigRepositoryInteractor(scope: CoroutineScope, analytics: AnalyticsTracker, kind: Int, flag: Boolean)
