package unnamed

/** SwitchingProvider id 324: read by ProfileFormLoader (323). No caller reads a member of it. */
class ProfileFormSettings(environment: LocationSource, preferences: LocationSource)
