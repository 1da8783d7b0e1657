package unnamed

/** SP id 181: the review sync (CallSyncCoordinator, 180) takes it lazily and reads no member of it. */
class ReviewSource(profileSync: LocationSource)
