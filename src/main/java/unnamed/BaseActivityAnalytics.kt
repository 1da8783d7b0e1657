package unnamed

/** Analytics of one screen family: its events go to [tracker]. */
class BaseActivityAnalytics(val tracker: AnalyticsTracker)
