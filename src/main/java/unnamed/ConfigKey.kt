package unnamed

/** A key of the remote configuration, with the value it stands for when nothing is stored. */
data class ConfigKey(val name: String, val defaultValue: Any?)
