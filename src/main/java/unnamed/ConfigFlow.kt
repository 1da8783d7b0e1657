package unnamed

/** Config flow over ConfigStore, a lazy of VoipCallLayoutBinding (id 303); no first-commit class found (SP id 306). */
class ConfigFlow(
    private val configStore: LocationSource,
)
