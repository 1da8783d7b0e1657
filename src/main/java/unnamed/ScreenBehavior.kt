package unnamed

/** What the PIN screen does once its step is done. */
enum class ScreenBehavior {
    STAY_ON_SCREEN,
}
