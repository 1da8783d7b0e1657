package unnamed

/** Title and text of the heads-up copy of the tracking notification. */
data class HeadsUpText(val title: String?, val text: String?)
