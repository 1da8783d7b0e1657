package unnamed

/** Debug switch (DebugSettings): when true, the host lookup (SuspendStateDispatcher.resolveHost) reads [CustomHost]. */
object CustomHostEnabled

/** Debug value (DebugSettings): the host the lookup takes in place of the candidates while [CustomHostEnabled] is on. */
object CustomHost

/** Debug switch (DebugSettings): when true, the custom host is probed like a candidate instead of being used as is. */
object CheckCustomHost
