package unnamed

/** SwitchingProvider id 321: over the feature toggles (18); read by LazyServiceGroup (316) and TaxiRankFlow (367). No caller reads a member of it. */
class TaxiRankSettings(featureToggles: LocationSource)
