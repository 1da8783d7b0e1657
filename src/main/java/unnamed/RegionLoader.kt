package unnamed

/** The region loader (SP id 67) over the remote config repository (SP id 66). */
class RegionLoader(val remoteConfig: LocationSource)
