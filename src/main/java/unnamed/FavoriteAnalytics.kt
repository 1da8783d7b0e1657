package unnamed

import javax.inject.Inject

/**
 * The favourites screens' analytics: the tracker their events go to (EditFavoriteAddressActivity).
 * ActivityInjector fills the activities' favoriteAnalytics from AppComponent.createAddressFormatter().
 */
class FavoriteAnalytics @Inject constructor(@JvmField val tracker: AnalyticsTracker) {
    /** The tracker as EditTripActivity names it. */
    val client: AnalyticsTracker get() = tracker
    /** The tracker as FragmentLifecycleTracker 1 reads it. */
    val analyticsTracker: Lazy<AnalyticsTracker> get() = lazyOf(tracker)
}

/** The name FavoritesFragment and AddFavoritePanel hold it under. */
typealias FavoritesAnalytics = FavoriteAnalytics
