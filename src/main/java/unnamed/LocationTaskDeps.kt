package unnamed

/** What LocationStartupTask reads (SP id 63): the language setting, the city and map start-up pair, and the feature toggles. */
class LocationTaskDeps(
    val preferences: Any?,
    val cityAndMap: DataSourceRepository,
    val featureToggles: Any?,
)
