package unnamed

/** The trip attached to a chat, as AttachedTripPanel shows it: a short trip (one-line title) or a route. */
sealed class AttachedTripData

class ShortTripData(@JvmField val title: String, @JvmField val subtitle: String) : AttachedTripData()

class RouteTripData(
    @JvmField val title: String,
    @JvmField val firstPart: String,
    @JvmField val secondPart: String
) : AttachedTripData()
