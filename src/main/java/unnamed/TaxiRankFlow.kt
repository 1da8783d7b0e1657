package unnamed

/** SwitchingProvider id 367: over TaxiRankSettings (321). No caller reads a member of it. */
class TaxiRankFlow(settings: Any?)
