package unnamed

/** The debug-menu binding (SP id 105) over the debug settings, held lazily by HostResolverImpl; nothing calls it yet. */
class DebugMenuObserver(val debugSettings: Any?)
