package unnamed

/** Which point of a marker's icon stands on the marker's location. */
sealed class MarkerAnchor {
    companion object {
        @JvmField
        val DEFAULT: MarkerAnchor = CenterAnchor
    }
}

/** The icon's centre stands on the location. */
object CenterAnchor : MarkerAnchor()

/** The middle of the icon's bottom edge stands on the location. */
object BottomAnchor : MarkerAnchor()
