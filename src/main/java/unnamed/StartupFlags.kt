package unnamed

/** How the splash routes (SplashRouteContinuation kind 3): forceDefaultRoute hands the incoming link on as it came. */
class StartupFlags(val forceDefaultRoute: Boolean)
