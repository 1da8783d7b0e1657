package unnamed

/** Feature switch (DebugSettings): several regions are served; the per-country phone and auth key copies are kept even with SingleRegionFlag on. */
object MultiRegionFlag
