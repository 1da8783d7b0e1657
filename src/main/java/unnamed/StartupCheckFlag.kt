package unnamed

/** Debug switch (DebugSettings): when true, the splash skips the start-up permission requests and goes to the VPN check. */
object StartupCheckFlag
