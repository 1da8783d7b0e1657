package unnamed

/** The config reader bound at start (SP id 0); nothing reads it yet. */
class ConfigBootstrap(val configStore: Any?)
