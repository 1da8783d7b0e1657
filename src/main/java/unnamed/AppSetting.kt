package unnamed

/** Debug switches the preferences screen reads from DebugSettings: DEBUG_MODE shows the debug row and the locale codes. */
enum class AppSetting { DEBUG_MODE }
