package unnamed

/** The parsed hermetic flag overrides (AndroidUtils.loadHermeticOverrides): package -> (flag -> value). */
class HermeticOverrides(val overrides: OverrideMap)
