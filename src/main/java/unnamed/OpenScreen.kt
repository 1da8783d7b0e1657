/*
 * Holds the single start destination used when opening a screen.
 */
package unnamed

data class OpenScreen(
    val startDestination: ScreenDestination,
)
