package unnamed

/** The updates checker (SP id 65) over the remote config repository (SP id 66). */
class UpdatesChecker(val remoteConfig: LocationSource)
