package unnamed

/** Why the order button opens the denied-order panel (SuspendActionContinuation 18's second value, which it doesn't read): the region is blocked. */
object BlockedRegionAction
