package unnamed

/** A price pair's type (Price: the current and the minimal price strings). */
interface PriceInfo2
