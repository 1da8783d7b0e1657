package unnamed

/** SP id 182: the review sync (CallSyncCoordinator, 180) takes it lazily and reads no member of it. */
class ReviewStateSource(profileSync: LocationSource)
