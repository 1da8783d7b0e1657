package unnamed

/** A RoutePointsViewModel dependency it keeps without calling a member (ScreenViewModelFactory kind 1). */
class AppRouter
