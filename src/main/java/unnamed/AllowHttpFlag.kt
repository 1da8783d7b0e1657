package unnamed

/** Debug switch (DebugSettings): when true, plain http hosts are kept instead of being turned into https. */
object AllowHttpFlag
