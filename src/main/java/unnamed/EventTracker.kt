package unnamed

/** An analytics tracker of the app's own events (SplashScreen.splashEventTracker; screens cast their tracker to it). */
interface EventTracker : AnalyticsTracker
