package unnamed

/** SwitchingProvider id 372. No caller reads a member of it. */
class TimerState
