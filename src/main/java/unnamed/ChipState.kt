package unnamed

/** A route point's meet point chip (RoutePointBinder): shown or not, its text, and whether that text is only a hint. */
class ChipState(@JvmField val visible: Boolean, @JvmField val text: CharSequence?, @JvmField val isHint: Boolean)
