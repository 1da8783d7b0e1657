package unnamed

/** BaseActivity's names for [NavigationEvent] and [NavigationHandler]. */
typealias ScreenCommand = NavigationEvent

typealias CommandHandler = NavigationHandler
