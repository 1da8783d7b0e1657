package unnamed

/** The update manager (SP id 141) over the order-state watcher, resource texts, location center, update checker, notifications and config reader. */
class UpdateManager(
    val orderStateWatcher: LocationSource,
    val resourceTexts: LocationSource,
    val locationService: LocationSource,
    val appUpdateChecker: LocationSource,
    val notifications: LocationSource,
    val configStore: LocationSource,
)
