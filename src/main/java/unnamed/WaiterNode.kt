package unnamed

/** A thread parked on a future, in the future's stack of waiters (the type the atomic helpers in AndroidUtils and CommonUtils, as Waiter, take). */
class WaiterNode
