package unnamed

/**
 * The main screen's analytics (MainActivityV2.mainActivityAnalytics; the menu reads it as its own):
 * the events go to [tracker], with the active order's uid from [uidProvider] (AppComponent's
 * orderStateReader(): a BindingProvider, read with getGuid()).
 */
class MainActivityAnalytics(val tracker: AnalyticsTracker, val uidProvider: Any?) {
    /** The login screen opened from [source] ("menu"), named like the other login taps (bPayLogin, bOrderLogin). */
    fun trackLoginOpened(source: String) {
        tracker.track(AnalyticsEvent(4, "b" + source.replaceFirstChar { it.uppercase() } + "Login", null))
    }

    /** The favorites (templates) screen's sign-in tap (FavoritesFragmentActions 2) names its section: its login tap. */
    fun trackSection(section: String) = trackLoginOpened(section)

    /** A move to a main-screen destination ([destination], a nav_main id), [back] when a back press made it (inferred). */
    fun trackNavigation(destination: Int, back: Boolean) {
        tracker.track(AnalyticsEvent("navigation", mapOf("destination" to destination, "back" to back)))
    }
}
