package unnamed

/** Config flow over ConfigStore, read by AppUpdateController; no first-commit class found (SP id 306). */
class ConfigFlow(
    private val configStore: LocationSource,
)
