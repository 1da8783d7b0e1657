package unnamed

/** SwitchingProvider id 323: loaded at start by DataPreloader (322). No caller reads a member of it. */
class ProfileFormLoader(
    environment: LocationSource,
    preferences: LocationSource,
    settings: LocationSource,
)
