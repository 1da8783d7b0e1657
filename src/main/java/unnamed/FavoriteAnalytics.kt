package unnamed

import javax.inject.Inject

/**
 * The favourites screens' analytics: the tracker their events go to (EditFavoriteAddressActivity).
 * ActivityInjector fills the activities' favoriteAnalytics from AppComponent.createAddressFormatter().
 */
class FavoriteAnalytics @Inject constructor(@JvmField val tracker: AnalyticsTracker)

/** The name FavoritesFragment and AddFavoritePanel hold it under. */
typealias FavoritesAnalytics = FavoriteAnalytics
