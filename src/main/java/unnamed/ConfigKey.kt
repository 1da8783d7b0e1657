package unnamed

/** A key of the remote configuration, with the value it stands for when nothing is stored. */
data class ConfigKey(val name: String, val defaultValue: Any?) {
    companion object {
        /** The nearby data's refresh interval in seconds (AsyncTaskLambda 1; inferred key, default 10). */
        val REFRESH_INTERVAL = ConfigKey("REFRESH_INTERVAL", 10L)
    }
}
