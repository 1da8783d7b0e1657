package unnamed

/** The head of a future's listener list, as the atomic helpers in AndroidUtils and CommonUtils (as Listeners) swap it. */
class ListenerNode
