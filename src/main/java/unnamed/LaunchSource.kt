package unnamed

/** Where a screen was opened from; the splash opens the external links screen as EXTERNAL. */
enum class LaunchSource {
    EXTERNAL,
}
