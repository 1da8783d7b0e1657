package unnamed

/** The app's analytics tracker under the name many screens give it. */
typealias Analytics = AnalyticsTracker
