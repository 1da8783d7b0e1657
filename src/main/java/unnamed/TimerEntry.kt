package unnamed

/** A trip's timer entry, as NavigationEventHandler.handleVehicleLoaded receives it (written: nothing in the tree held it; its callers read no member). */
class TimerEntry
