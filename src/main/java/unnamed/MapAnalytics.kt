package unnamed

/** SwitchingProvider id 371. No caller reads a member of it. */
class MapAnalytics(analytics: Any?)
