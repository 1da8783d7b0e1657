package unnamed

/**
 * Chat effect holding only the message text to show.
 */
data class ShowSnack(val message: String) : ChatEffect
