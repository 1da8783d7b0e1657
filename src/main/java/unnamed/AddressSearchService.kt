package unnamed

/**
 * The install-referrer report (InstallReferrerTracker, AppComponent.provider363) as the activity
 * injector and the screens that hold it name it; none of them calls a member of it.
 */
interface AddressSearchService
