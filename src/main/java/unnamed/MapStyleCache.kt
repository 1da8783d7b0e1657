package unnamed

/** Cache read by MapStyleLoader and MapStyleObserver; no first-commit class found (SP id 273). */
class MapStyleCache
