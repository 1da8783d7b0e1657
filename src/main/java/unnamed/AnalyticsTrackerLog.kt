package unnamed

/** A plain named event (no parameters), as the screens log taps and openings (LayoutInflaterUtils.logEvent). */
fun AnalyticsTracker.logEvent(name: String) = LayoutInflaterUtils.logEvent(name, tracker = this)
