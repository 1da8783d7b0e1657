package unnamed

/** Feature switch (DebugSettings): the app serves a single region, so phone and auth key need no per-country copies. */
object SingleRegionFlag
