package unnamed

/** SwitchingProvider id 391. No caller reads a member of it. */
class TripShareState
