package unnamed

/** Debug switch (DebugSettings): when true, a resolved host is not saved as last_checked_host. */
object SkipHostSaveFlag
