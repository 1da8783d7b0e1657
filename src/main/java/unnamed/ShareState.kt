package unnamed

/** SwitchingProvider id 386. No caller reads a member of it. */
class ShareState
