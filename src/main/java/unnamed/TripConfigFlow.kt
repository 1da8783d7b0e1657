package unnamed

/** SwitchingProvider id 393. No caller reads a member of it. */
class TripConfigFlow(
    configStore: LocationSource,
    featureToggles: LocationSource,
    preferences: LocationSource,
)
