package unnamed

/**
 * The city screen's analytics (ScreenViewModelFactory 7 and the injector's ListInteractor(analytics, 0)
 * build it; CitiesActivity names it CityDecoration): the tracker, and whether the screen may track.
 */
class CitiesAnalytics(val tracker: AnalyticsTracker, kind: Int) {
    /** Off when the screen was opened with DISABLE_ANALYTICS. */
    var enabled = true
}
