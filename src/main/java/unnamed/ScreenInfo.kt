package unnamed

/** The name a screen reports its openings under (analytics "screen"). */
data class ScreenInfo(val screenName: String)
