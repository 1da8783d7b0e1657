package unnamed

/** The one shared instance SharedState holds (SharedState.instance). */
interface StateProvider
