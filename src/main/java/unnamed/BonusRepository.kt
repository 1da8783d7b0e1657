package unnamed

/** The bonus repository (SP id 150) over its cache, remote source and feature toggles. */
class BonusRepository(val cache: LocationSource, val remoteSource: LocationSource, val featureToggles: LocationSource)
