package unnamed

/**
 * The favourites tab's view model (FavoritesFragment) is RefreshViewModel: the signed-in flag, the rider's
 * templates (Public.svc GetTemplates) with their loading flags, and the screen's events.
 */
typealias FavoritesViewModel = RefreshViewModel
