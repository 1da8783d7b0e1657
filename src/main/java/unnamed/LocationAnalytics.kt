package unnamed

/** SwitchingProvider id 357. No caller reads a member of it. */
class LocationAnalytics(analytics: Any?, config: Any?)
