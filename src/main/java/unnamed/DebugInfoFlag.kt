package unnamed

/** Debug switch (DebugSettings): when true, the splash shows the build's branch and revision and logs its build info. */
object DebugInfoFlag
