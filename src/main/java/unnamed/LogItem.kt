package unnamed

/** Debug switches of the app's flows (read through LogScope). */
enum class LogItem {
    WIZARD
}
