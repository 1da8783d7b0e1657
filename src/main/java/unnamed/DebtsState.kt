package unnamed

/** SwitchingProvider id 382. No caller reads a member of it. */
class DebtsState
