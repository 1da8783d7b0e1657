package unnamed

/** Debug switch (DebugSettings): when true, DependencyFactory2 gives the mock location below. */
object MockLocationEnabled

/** Debug value (DebugSettings): the mock location's latitude (Double). */
object MockLatitude

/** Debug value (DebugSettings): the mock location's longitude (Double). */
object MockLongitude
