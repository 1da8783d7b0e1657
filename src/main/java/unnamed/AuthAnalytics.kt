package unnamed

/** SwitchingProvider id 337. No caller reads a member of it. */
class AuthAnalytics(analytics: Any?, environment: Any?)
